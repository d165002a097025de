package tv.accedo.one.app.customview.textinput;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.goalcast.goalcast.R;

import kotlin.Pair;

/**
 * A labelled text field of a server-driven form: label, hint, plain, e-mail or password input, a
 * description, and an error shown under the field in place of the description.
 */
public class OneInput extends LinearLayout {
    private final TextView labelView;
    private final EditText editText;
    private final TextView noteView;
    private String key = "";
    private CharSequence description = "";
    private CharSequence error = null;

    public OneInput(Context context) {
        this(context, null);
    }

    public OneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        noteView = new TextView(context);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(noteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showNote();
    }

    /** The form field's key, under which its value is submitted. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
        labelView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** Whether the value is a password, typed hidden; otherwise e-mail or plain text by [email]. */
    public void setInputType(boolean password, boolean email) {
        int variation = password ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                : email ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_TEXT_VARIATION_NORMAL;
        editText.setInputType(InputType.TYPE_CLASS_TEXT | variation);
    }

    public void setValue(CharSequence value) {
        editText.setText(value);
    }

    public void setDescription(CharSequence description) {
        this.description = description == null ? "" : description;
        showNote();
    }

    /** Shows [error] under the field; null clears it. */
    public void setError(CharSequence error) {
        this.error = error;
        showNote();
    }

    public CharSequence getError() {
        return error;
    }

    /** The text field itself, for listening to changes. */
    public EditText getEditText() {
        return editText;
    }

    /** The key and the value typed. */
    public Pair<String, String> getInputValue() {
        return new Pair<>(key, editText.getText().toString());
    }

    private void showNote() {
        boolean hasError = error != null && error.length() > 0;
        CharSequence note = hasError ? error : description;
        noteView.setText(note);
        noteView.setTextColor(ContextCompat.getColor(getContext(), hasError ? R.color.inputErrorForeground : R.color.inputDescriptionForeground));
        noteView.setVisibility(note.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
