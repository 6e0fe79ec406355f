/*
 * Loads the "offlinesem" native library when the class loads and exposes a native call that turns
 * input text and a second string into a semantic result string. initOfflineSem stores the context
 * and sets targetFolder under the app's files directory. It then fills that folder with
 * configuration files from a fixed external-storage directory or from the "config" asset,
 * depending on its flag and on SogouAsrSemEngine.isUseSemConfigInAsset(). In the non-flag path,
 * success is decided by whether the folder then holds at least one entry. All state is static and
 * shared by every caller.
 */
package com.evrovan.speech.offline.sem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evrovan.speech.main.SogouAsrSemEngine;
import com.evrovan.speech.utils.ArrayLogUtil;
import com.evrovan.speech.utils.FileCopyUtil;
import com.evrovan.speech.utils.FileOperator;
import com.evrovan.speech.utils.LogUtil;

import java.io.File;

public class OfflineSemJniInterface {
	static Context context;
	static String targetFolder;
	static {
		System.loadLibrary("offlinesem");
	}

	/**
	 * 通过native方法获得离线语义结果
	 * 
	 * @return 语义结果，失败时为null
	 */
	public static String obtainSemResultFromText(String inputText,
			String inputPinyin) {
		LogUtil.log(String.format(
				"OfflineSemJniInterface,obtainSemResultFromText, path:%s, text:%s ",
				inputText, inputPinyin));
		String pocketRes = null;
		try {
			// A missing native symbol is caught, so the caller gets null instead of an error.
			pocketRes = getStringFormC(inputText, inputPinyin); // 获得离线语义结果
		} catch (UnsatisfiedLinkError e) {
			LogUtil.loge("Failed to pocketDestroyModel:" + e.getMessage());
			e.printStackTrace();
		}

		return pocketRes;

	}

	/**
	 * 初始化 离线语义所需要的文件
	 * 
	 * @param context
	 *            应用上下文
	 * @param moveConfigToSDCard
	 *            是否需要从SDCard中拷贝配置文件到 应用目录下
	 * @return 是否初始化成功 , 0 - 成功. 其他- 失败
	 */

	public static int initOfflineSem(Context context,
			boolean moveConfigToSDCard) {
		int ret = -1;
		OfflineSemJniInterface.context = context;
		targetFolder = context.getFilesDir().getAbsolutePath()
				+ "/speech/sem/";
		LogUtil.log("mOfflineSemTargetFolder : " + targetFolder);
		if (moveConfigToSDCard) {
			// 拷贝sdcard中的配置文件到应用目录中

			File file = new File(targetFolder);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The folder is emptied first so no stale files remain; if the copy throws, ret stays
			// -1.
			FileOperator.clearDir(file, null);

			try {
				FileCopyUtil.copyFiles(Environment
						.getExternalStorageDirectory().toString()
						+ "/sogou/speech/sem/conf",
						targetFolder);
				ret = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 从asset中初始化 或 从应用内部存储中初始化
			if (OfflineSemJniInterface.context != null) {

				boolean hasInitFile = false;
				// The asset branch copies on every call and keeps no flag.
				if (SogouAsrSemEngine.isUseSemConfigInAsset()) {
					// 从assets中拷贝配置文件到指定的目录
					FileCopyUtil.copyFiles(OfflineSemJniInterface.context,
							"config",
							targetFolder);
				} else {
					// 应用程序从sdcard拷贝配置文件到指定的位置
					LogUtil.log("mOfflineSemPlaceFolder:" + targetFolder);
					SharedPreferences initMagic = OfflineSemJniInterface.context
							.getSharedPreferences(
									"has_init_offline_sem",
									Context.MODE_PRIVATE);
					// 判断是否是第一次引用，若不是第一次引用，不拷贝配置文件
					hasInitFile = initMagic
							.getBoolean(
									"init_or_not_value",
									false);
					if (!hasInitFile) {
						try {
							FileCopyUtil
									.copyFiles(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/sogou/speech/sem/conf",
											targetFolder);
							SharedPreferences.Editor magicEdit = initMagic.edit();
							magicEdit
									.putBoolean(
											"init_or_not_value",
											true);
							// The flag is written only after the copy succeeded, so a failed copy
							// is retried on the next call.
							magicEdit.commit();
						} catch (Exception e) {
							LogUtil.loge("error occurred during init offline semantics files");
							e.printStackTrace();
							// A failed copy returns -1 at once, without the folder check.
							return ret;
						}
					}
				}
				// Both non-flag branches end here; any entry in the folder, whatever its name,
				// counts as success.
				hasInitFile = hasConfigFiles(targetFolder);

				if (!hasInitFile) {
					// 初始化配置文件失败
					ret = -1;
				} else {
					ret = 0;
				}
			}
		}
		return ret;

	}

	private static native String getStringFormC(String params,
			String plainTest);

	/**
	 * 获得用来做离线语义的目标目录
	 */
	public static String getTargetFolder() {
		return targetFolder;

	}

	/**
	 * 判断目录下是否存在配置文件
	 */
	public static boolean hasConfigFiles(String configPlacedFolder) {
		boolean ret = false;
		File file = new File(configPlacedFolder);
		// A missing path or a plain file gives false; list() can return null, which also gives
		// false.
		if (file.isDirectory()) {
			String[] configFiles = file.list();
			ArrayLogUtil.printArray(configFiles,
					"configs files under sdcard");
			if (configFiles != null && configFiles.length > 0) {
				ret = true;
			}
		} else {
			LogUtil.loge("config files not properly exist");
		}
		return ret;
	}

}
