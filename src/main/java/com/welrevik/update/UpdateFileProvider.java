package com.welrevik.update;

import androidx.core.content.FileProvider;

/**
 * 应用更新安装包使用的 FileProvider
 */
public class UpdateFileProvider extends FileProvider {
}
