/*
 * Shows each key-down as a short toast naming its key code and logs the same name, but only while
 * the developer option for showing key presses is on. The toast field holds the last toast shown,
 * so the next press can cancel it.
 */
package tv.accedo.one.app.playback.features;

import device.DeveloperOptions;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

public final class KeyPressNotifier {
   public Toast toast;
   public final Context context;

   public KeyPressNotifier(Context context) {
      this.context = context;
   }

   /**
    * The option is read again on every call, so switching it takes effect at the next key press.
    */
   public final boolean isEnabled() {
      return DeveloperOptions.INSTANCE.isShowKeyPressesEnabled();
   }

   /**
    * Only key-down events are shown. The previous toast is cancelled first so rapid
    * presses don't pile up.
    */
   public void showKeyToast(KeyEvent event) {
      if (this.isEnabled() && event.getAction() == KeyEvent.ACTION_DOWN) {
         // keyCodeToString gives the constant name of the key code, such as KEYCODE_DPAD_UP, which
         // is both shown and logged.
         String keyName = KeyEvent.keyCodeToString(event.getKeyCode());
         Toast previousToast = this.toast;
         if (previousToast != null) {
            previousToast.cancel();
         }

         Toast newToast = Toast.makeText(this.context, keyName, Toast.LENGTH_SHORT);
         this.toast = newToast;
         if (newToast != null) {
            newToast.show();
         }

         logging.Logger.d("Key pressed: " + keyName);
      }
   }
}
