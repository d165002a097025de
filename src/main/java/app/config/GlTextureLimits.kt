/*
 * Reports the largest texture size the device's GL driver supports, measured once on first read
 * and then cached for the life of the process. The measurement needs a current GL context, so the
 * probe runs in a fixed order: initialize the default display, pick a pbuffer-capable config,
 * create a surface and a GLES 1 context, make them current, read GL_MAX_TEXTURE_SIZE, then unbind,
 * destroy and terminate. If no config matches, it returns a fixed 4096 without creating anything.
 */
package app.config

import android.opengl.EGL14
import android.opengl.GLES10
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import logging.Logger

/**
 * Kotlin's default lazy mode is synchronized, so the EGL probe runs at most once even when several
 * threads read the value first at the same time.
 */
private val maxTextureSizeLazy = lazy(::loadMaxTextureSize)
public val maxTextureSize: Int by maxTextureSizeLazy

// Creates a throwaway pbuffer surface and context only to query GL_MAX_TEXTURE_SIZE.
@Suppress("MagicNumber")
private fun loadMaxTextureSize(): Int {
    val egl = EGLContext.getEGL() as EGL10

    val eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

    val version = IntArray(size = 2)
    egl.eglInitialize(eglDisplay, version)

    // Asks for an RGB color buffer on the main layer (level 0) that can back a pbuffer surface;
    // EGL_NONE ends the attribute list.
    val configAttributes = intArrayOf(
        EGL10.EGL_COLOR_BUFFER_TYPE,
        EGL10.EGL_RGB_BUFFER,
        EGL10.EGL_LEVEL,
        0,
        EGL10.EGL_SURFACE_TYPE,
        EGL10.EGL_PBUFFER_BIT,
        EGL10.EGL_NONE
    )

    // Only one config slot is offered, and numConfig receives how many matched, which is 0 or 1
    // here.
    val eglConfigs = arrayOfNulls<EGLConfig>(1)
    val numConfig = IntArray(1)
    egl.eglChooseConfig(
        eglDisplay,
        configAttributes,
        eglConfigs,
        eglConfigs.size,
        numConfig
    )

    // With no matching config, no surface or context can be made, so 4096 is returned before
    // either is created, once the display is released.
    if (numConfig[0] == 0) {
        Logger.w("No GL configurations available. Assuming safe limit of 4096 max texture size.")
        egl.eglTerminate(eglDisplay)
        return 4096
    }

    val eglConfig = eglConfigs[0]

    val surfaceAttributes = intArrayOf(
        EGL10.EGL_WIDTH,
        64,
        EGL10.EGL_HEIGHT,
        64,
        EGL10.EGL_NONE
    )
    // The 64x64 surface is never drawn to; it exists only so that the context can be made current.
    val eglSurface = egl.eglCreatePbufferSurface(
        eglDisplay,
        eglConfig,
        surfaceAttributes
    )

    // Client version 1 matches the GLES10 call used for the query below.
    val contextAttributes = intArrayOf(
        EGL14.EGL_CONTEXT_CLIENT_VERSION,
        1,
        EGL10.EGL_NONE
    )
    val eglContext = egl.eglCreateContext(
        eglDisplay,
        eglConfig,
        EGL10.EGL_NO_CONTEXT,
        contextAttributes
    )

    egl.eglMakeCurrent(
        eglDisplay,
        eglSurface,
        eglSurface,
        eglContext
    )

    val maxTextureSize = IntArray(1)
    GLES10.glGetIntegerv(
        GLES10.GL_MAX_TEXTURE_SIZE,
        maxTextureSize,
        0
    )

    // The context is unbound before the surface and context are destroyed, so neither is destroyed
    // while current.
    egl.eglMakeCurrent(
        eglDisplay,
        EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_CONTEXT
    )
    egl.eglDestroySurface(eglDisplay, eglSurface)
    egl.eglDestroyContext(eglDisplay, eglContext)
    egl.eglTerminate(eglDisplay)

    Logger.d("GL_MAX_TEXTURE_SIZE: ${maxTextureSize[0]}")
    return maxTextureSize[0]
}
