/*
 * Lets an Activity obtain a photo from the camera or the gallery, shrink it, optionally crop it,
 * and hand the result to onPicChooseComplate, which subclasses override. The caller starts a flow
 * with startTakingIntent or startAlbumIntent. It must forward its onActivityResult to the same
 * instance, because the pending file URIs and the zoom choices are kept in fields between the two
 * calls. onCompressPic first rewrites each picked image into the image directory at half
 * resolution and low JPEG quality, turned upright according to its EXIF orientation.
 * startPhotoZoom then launches a square crop whose result arrives under a third request code.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 图片选择辅助类
 * 
 */
public class PicChooseUtils {

	/**
	 * Request codes that onActivityResult switches on; they must stay distinct from each other and
	 * from any other codes the host Activity uses.
	 */
	private final int TAKING_REQUEST_CODE = 0x44b4;
	private final int ALBUM_REQUEST_CODE = 0x4864;
	private final int ZOOM_REQUEST_CODE = 0x75fd;

	/**
	 * Set before the camera is launched and read when its result arrives; mzoomfileuri likewise
	 * holds the file that the crop writes to.
	 */
	private Uri mtakingfileuri = null;
	private Uri mzoomfileuri = null;

	private boolean isTakingZoom = true;
	private boolean isAlbumZoom = true;

	private int zoomWidth = 150;
	private int zoomHeight = 225;
	/**
	 * Chooses whether the crop returns a bitmap in the result extras, or whether the result is
	 * decoded from the cropped file.
	 */
	private boolean isReturnData = true;

	public PicChooseUtils() {}

	/**
	 * 设置默认缩放尺寸
	 * 
	 * @param width
	 * @param height
	 */
	public void setZoomSize(int width, int height) {
		zoomWidth = width;
		zoomHeight = height;
	}

	public void setReturnData(boolean isReturnData) {
		this.isReturnData = isReturnData;
	}

	/**
	 * 拍照的intent
	 * 
	 * @param activity
	 * @param isZoom
	 *            是否截图
	 */
	public void startTakingIntent(Activity activity, boolean isZoom) {
		try {
			isTakingZoom = isZoom;
			// The camera writes its full-size image to this file. The name is a timestamp to the
			// second, so two captures within one second share a name.
			File photoFile = getImageDir();
			String fileName = String.format("%s.jpg", getNewGuid());

			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mtakingfileuri = Uri.fromFile(new File(photoFile, fileName));
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mtakingfileuri);
			activity.startActivityForResult(mIntent, TAKING_REQUEST_CODE);
		} catch (Exception ec) {
			Log.i("eeeeeecccccclllll", ec.getMessage());
		}
	}

	public File getImageDir() {
		File  mPhotoFile = new File(Constant.IMAG_DIR);
		if (!mPhotoFile.exists()) {
			mPhotoFile.mkdirs();
		}

		return mPhotoFile;
	}

	public String getNewGuid() {
		Date date = new Date(System.currentTimeMillis());
		// Produces an underscore-prefixed date-and-time string, accurate to the second, used as a
		// file name stem.
		SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
		return dateFormat.format(date);
	}

	/**
	 * 打开相册的intent
	 * 
	 * @param activity
	 * @param isZoom
	 *            是否截图
	 * @param title
	 *            相册标题
	 */
	public void startAlbumIntent(Activity activity, boolean isZoom,
			String title) {
		try {
			isAlbumZoom = isZoom;
			Intent mIntent = new Intent();
			mIntent.setAction(Intent.ACTION_PICK);
			mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
			// A non-empty title wraps the pick intent in a chooser that shows that title; the
			// request code is the same either way.
			if (TextUtils.isEmpty(title)) {
				activity.startActivityForResult(mIntent, ALBUM_REQUEST_CODE);
			} else {
				// 自定义标题
				mIntent = Intent.createChooser(mIntent, title);
				activity.startActivityForResult(mIntent, ALBUM_REQUEST_CODE);
			}
		} catch (Exception ec) {
		}
	}

	/***
	 * 打开截图
	 * 
	 * @param activity
	 * @param uri
	 */
	private void startPhotoZoom(Activity activity, Uri uri) {
		if (uri == null) {
			return;
		}
		try {
		mzoomfileuri = uri;
		Intent mIntent = new Intent("com.android.camera.action.CROP");

		// The crop output is the same file as its input, so the cropped image replaces the
		// compressed one and mzoomfileuri still points at it.
		mIntent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		mIntent.putExtra("output", uri);
		mIntent.putExtra("crop", "true");

		// X方向上的比例
		mIntent.putExtra("aspectX",1);
		// Y方向上的比例
		mIntent.putExtra("aspectY", 1);
		mIntent.putExtra("circleCrop", false);

		// 设置为true,直接返回bitmap格式
		mIntent.putExtra("return-data", isReturnData);

			activity.startActivityForResult(mIntent, ZOOM_REQUEST_CODE);
		} catch (Exception ec) {
		}
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Bitmap photo = null;
		switch (requestCode) {
		case TAKING_REQUEST_CODE:
			try {
				// Compression runs before cropping or decoding, so later steps always work on the
				// reduced copy in the image directory. If the decode fails, the null path makes
				// new File throw, and the catch ends the flow without a callback.
				String fpath = onCompressPic(activity, mtakingfileuri.getPath());
				Uri uri = Uri.fromFile(new File(fpath));
				if (isTakingZoom) {
					startPhotoZoom(activity, uri);
				} else {
					convertToBitmap(activity, uri);
				}
			} catch (Exception ec) {
			}
			break;
		case ALBUM_REQUEST_CODE:
			if (data == null) {
				return;
			}
			try {
				// Gallery results arrive as content URIs, which ImagePathUtils turns into a file
				// path; the compressed copy then goes to a new timestamped file, and the original
				// is left untouched.
				String path = ImagePathUtils.getAbsolutePath(activity, data.getData());
				path = onCompressPic(activity, path);
				Uri uri = Uri.fromFile(new File(path));
				if (isAlbumZoom) {
					// 进行裁剪，并返回uri, uri为得到bitmap所用的uri
					startPhotoZoom(activity, uri);
				} else {
					convertToBitmap(activity, uri);
				}
			} catch (Exception ec) {
			}

			break;
		case ZOOM_REQUEST_CODE:

			try {

				// With return-data on, the bitmap comes from the data extra, and the callback is
				// skipped if no extras arrive; otherwise the cropped file is decoded.
				if (isReturnData) {
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							photo = extras.getParcelable("data");
							onPicChooseComplate(mzoomfileuri, photo);
						}
					}
				} else {
					photo = NBSBitmapFactoryInstrumentation.decodeFile(mzoomfileuri.getPath());
					onPicChooseComplate(mzoomfileuri, photo);
				}
			} catch (Exception ec) {
			}
			break;
		}
	}

	/***
	 * 转为图片
	 * 
	 * @param activity
	 * @param uri
	 */
	private void convertToBitmap(Activity activity, Uri uri) {
		try {
			Bitmap photo = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),uri);
			onPicChooseComplate(uri, photo);
		} catch (FileNotFoundException e) {
		} catch (IOException ec) {
			Log.i("erererereretyhyhyhyhy","555555" + ec.getMessage());
		}
	}

	/**
	 * Empty hook that receives the final image's URI and bitmap; subclasses override it to use the
	 * result.
	 */
	public void onPicChooseComplate(Uri imguri, Bitmap btmap) {

	}

	/**
	 * Overridable hook for the compression step; the default returns the path of the reduced JPEG,
	 * or null if the source could not be decoded.
	 */
	public String onCompressPic(Activity activity, String imguri) {
		return compressedBitmap(imguri);
	}
	/**
	 * 图片按比例大小压缩方法
	 * 
	 * @param filePath
	 *            照片的本地路径
	 * @return 压缩后图片的保存路径
	 */
	private String compressedBitmap(String filePath) {
				
		String savedir = getImageDir().toString();
		String saveFileName = filePath;
		// A path already inside the image directory, such as a fresh camera capture, is
		// overwritten in place; any other source gets a new timestamped file there.
		if(!saveFileName.contains(savedir)){
			saveFileName = PathsUtils.combine(savedir,String.format("%s.jpg", getNewGuid()));
		}
		
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Decodes every second pixel in each direction, so a 4000×3000 photo becomes 2000×1500 and
		// needs a quarter of the memory.
		newOpts.inSampleSize = 2;
		newOpts.inJustDecodeBounds = false;
		// 创建出一个压缩过的、使用更少内存的Bitmap对象
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, newOpts);
		if(bitmap == null){
			return null;
		}
		
		int degree = readPictureDegree(filePath);
		bitmap = rotateBitmap(bitmap, degree);
		
		
		File saveFile = new File(saveFileName);
		
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
           // Saves at JPEG quality 30 of 100; the save path is returned even if writing failed.
           bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
        } catch (IOException e) {
            e.printStackTrace();
        }finally
        {
            if ( fOut!= null)
            {
                try{
                    fOut.flush();
                    fOut.close();
                }catch(IOException e)
                {
                	e.printStackTrace();
                }
            }
        }
        
        return saveFileName;
	
		
	}
	
	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	private static int readPictureDegree(String path) {
		// Only the three pure rotations map to an angle; other orientation values, and an
		// unreadable file, give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * 将图片按照某个角度进行旋转
	 *
	 * @param bm 需要旋转的图片
	 * @param degree 旋转角度
	 * @return 旋转后的图片
	 */
	private static Bitmap rotateBitmap(Bitmap bm, int degree) {
		 
	        // Returns null for a null input; with degree 0 the matrix is the identity, so the copy
	        // keeps the original orientation.
	        Bitmap returnBm = null;
	        if (bm != null) {
	            // 根据旋转角度，生成旋转矩阵
	            Matrix matrix = new Matrix();
	            matrix.postRotate(degree);
	            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
	            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	        }
	        
	        return returnBm;
	    }
}
