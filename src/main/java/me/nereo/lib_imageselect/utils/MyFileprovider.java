/*
 * Subclasses FileProvider without overriding anything, so it behaves exactly like FileProvider.
 */
package me.nereo.lib_imageselect.utils;

import androidx.core.content.FileProvider;

public class MyFileprovider extends FileProvider {
    //因为同样继承于 FileProvider, 所以这里我们不需要做任何改变
}
