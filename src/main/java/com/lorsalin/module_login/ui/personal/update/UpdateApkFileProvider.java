/*
 * Adds nothing to FileProvider; it only gives the update code a provider class of its own.
 */
package com.lorsalin.module_login.ui.personal.update;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
