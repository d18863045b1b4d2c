package com.priberio.lib_public.util;

import android.os.Process;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * WebView refuses to start in a system-uid process. For such a process this puts the WebView
 * provider into WebViewFactory before the first WebView is made; any other process needs nothing.
 */
public class SystemWebviewUtil {

    public static void hookWebView() {
        // Only a system-uid process needs the provider put in by hand.
        if (Process.myUid() != Process.SYSTEM_UID) {
            return;
        }
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field providerField = factoryClass.getDeclaredField("sProviderInstance");
            providerField.setAccessible(true);
            // A provider is already there, so WebView has started and must not be replaced.
            if (providerField.get(null) != null) {
                return;
            }
            // getProviderClass loads the factory class of the installed WebView package.
            Method getProviderClass = factoryClass.getDeclaredMethod("getProviderClass");
            getProviderClass.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClass.invoke(null);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            // The WebViewDelegate constructor is hidden, so it needs setAccessible.
            delegateConstructor.setAccessible(true);
            Object delegate = delegateConstructor.newInstance();
            Object provider;
            try {
                // Android 8 and later make the provider through its static create(delegate).
                provider = providerClass.getMethod("create", delegateClass).invoke(null, delegate);
            } catch (NoSuchMethodException e) {
                // Releases before Android 8 take the delegate through the provider's constructor.
                Constructor<?> providerConstructor = providerClass.getDeclaredConstructor(delegateClass);
                providerConstructor.setAccessible(true);
                provider = providerConstructor.newInstance(delegate);
            }
            // This must run before the first WebView is made, which would otherwise find no
            // provider.
            providerField.set(null, provider);
        } catch (Throwable e) {
            // Any failure, such as a renamed field or a blocked hidden API, is only printed, and
            // WebView then behaves as if this had not run.
            e.printStackTrace();
        }
    }
}
