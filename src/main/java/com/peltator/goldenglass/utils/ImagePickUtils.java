/*
 * Drives image selection for a grid backed by a list of ImageItems. A tap on the slot after the
 * last image opens a popup to take a photo or choose from albums, and a tap on an existing image
 * opens ImageZoomActivity at that position. The popups and the camera and crop files live in
 * static fields, so getImagePath reports the file from the most recent takePhoto call, to be read
 * once the camera result arrives. The album picker is told how many more images fit through
 * getAvailableSize and the keys in IntentConstants.
 */
package com.peltator.goldenglass.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.peltator.goldenglass.activities.ImageBucketChooseActivity;
import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.view.SelectDcwPopupWindow;
import com.peltator.goldenglass.view.SelectPicPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ImagePickUtils {
	/**
	 * Static, so each click handler dismisses whichever popup the latest prompt call stored, not
	 * necessarily the one it was created with.
	 */
	private static SelectPicPopupWindow menuWindow;
	private static SelectDcwPopupWindow menuDcwWindow;
	private static File vFile, cropFile;

	public static int getDataSize(List mDataList) {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Remaining capacity, never below zero: max 9 with 4 items gives 5, with 11 items gives 0, and
	 * with a null list gives 9.
	 */
	public static int getAvailableSize(int maxsize, List mDataList) {
		int availSize = maxsize - getDataSize(mDataList);
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;

	}

	/**
	 * The capture target is always the same take_temp.jpg. An old file is deleted first, or its
	 * folder is created if missing, so the result read through getImagePath comes from this
	 * capture. The file URI is passed as EXTRA_OUTPUT, so the camera writes the photo there
	 * instead of returning a thumbnail.
	 */
	public static void takePhoto(Activity act, int RequestCode) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		vFile = new File(Environment.getExternalStorageDirectory()
				+ "/goldenglass/", "take_temp.jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		act.startActivityForResult(openCameraIntent, RequestCode);
	}

	/**
	 * 設置cropFile
	 * @return
	 */
	public static File getCropFile() {
		// Works like takePhoto's file setup but in a different folder: a stale crop.jpg is
		// deleted, or missing folders are created, and the file is kept for getCropImagePath.
		cropFile = new File(Environment.getExternalStorageDirectory()
				+ "/myGeno/","crop.jpg");
		if (!cropFile.exists()) {
			File vDirPath = cropFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (cropFile.exists()) {
				cropFile.delete();
			}
		}
		return cropFile;
	}

	/**
	 * Null until takePhoto has run at least once in this process, since vFile is only set there.
	 */
	public static String getImagePath() {
		return vFile != null ? vFile.getPath() : null;
	}

	public static String getCropImagePath() {
		return cropFile != null ? cropFile.getPath() : null;
	}

	public static void promptSelectImgDialog(final Event event, int position,
			final Activity act, final List<ImageItem> list,
			final int requestCode, final int maxSize, boolean isEditAble) {
		// A position equal to the list size is the "add" slot after the last image. With 3 images,
		// position 3 offers adding, and positions 0 to 2 open the zoom view. When the list can't
		// be edited, the add slot does nothing.
		if (ImagePickUtils.getDataSize(list) == position) {
			if (isEditAble) {
				// 动态添加图片
				menuWindow = new SelectPicPopupWindow(act,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_take_photo:
									// If launching the camera throws, a short toast appears and
									// the popup stays open, because dismiss comes after takePhoto.
									try {
										takePhoto(act, requestCode);
										menuWindow.dismiss();
									} catch (Throwable e) {
										Toast.makeText(act, "无法打开相机",
												Toast.LENGTH_SHORT).show();
									}
									break;
								case R.id.btn_pick_photo:
									Intent intent = new Intent(act,
											ImageBucketChooseActivity.class);
									intent.putExtra(
											IntentConstants.GET_PHOTO_EVENT,
											event);
									// The album picker gets the remaining capacity and the event
									// passed in, so it can limit selection and report back.
									intent.putExtra(
											IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
											getAvailableSize(maxSize, list));
									act.startActivity(intent);
									menuWindow.dismiss();
									break;
								default:
									break;
								}
							}
						});
				// The popup is anchored to the view with id main at the bottom center, so the
				// calling activity's layout must contain that id.
				menuWindow.showAtLocation((View) act.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			}
		} else {
			Intent intent = new Intent(act, ImageZoomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(IntentConstants.EXTRA_IMAGE_LIST,
					(Serializable) list);
			// The zoom view opens at the tapped position and is told whether images can be edited.
			intent.putExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION,
					position);
			intent.putExtra("isEditAble", isEditAble);
			act.startActivity(intent);
		}

	}

	/**
	 * 使用 SelectDcwPopupWindow 弹窗选择图片
	 * 
	 * @param event
	 * @param position
	 * @param act
	 * @param list
	 * @param requestCode
	 * @param maxSize
	 * @param isEditAble
	 * @param isDcw
	 */
	public static void promptDcwSelectImgDialog(final Event event,
			int position, final Activity act, final List<ImageItem> list,
			final int requestCode, final int maxSize, boolean isEditAble,
			final boolean isDcw) {
		// Same flow as promptSelectImgDialog but with SelectDcwPopupWindow, whose album button is
		// btn_select_picture.
		if (ImagePickUtils.getDataSize(list) == position) {
			if (isEditAble) {
				// 动态添加图片
				menuDcwWindow = new SelectDcwPopupWindow(act,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_take_photo:
									try {
										takePhoto(act, requestCode);
										menuDcwWindow.dismiss();
									} catch (Throwable e) {
										Toast.makeText(act, "无法打开相机",
												Toast.LENGTH_SHORT).show();
									}
									break;
								case R.id.btn_select_picture:
									Intent intent = new Intent(act,
											ImageBucketChooseActivity.class);
									intent.putExtra(
											IntentConstants.GET_PHOTO_EVENT,
											event);
									intent.putExtra(
											IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
											getAvailableSize(maxSize, list));
									// isDcw is forwarded to the album picker; that is the only
									// extra that differs from the plain popup.
									intent.putExtra("isDcw",isDcw);
									act.startActivity(intent);
									menuDcwWindow.dismiss();
									break;
								default:
									break;
								}
							}
						});
				menuDcwWindow.showAtLocation((View) act.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			}
		} else {
			Intent intent = new Intent(act, ImageZoomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(IntentConstants.EXTRA_IMAGE_LIST,
					(Serializable) list);
			intent.putExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION,
					position);
			intent.putExtra("isEditAble", isEditAble);
			act.startActivity(intent);
		}
	}

	/**
	 * Overload that also forwards isControlSize to the album picker, with the same add-slot and
	 * zoom behavior as the first version.
	 */
	public static void promptSelectImgDialog(final Event event, int position,
			final Activity act, final List<ImageItem> list,
			final int requestCode, final int maxSize, final boolean isEditAble,
			final boolean isControlSize) {
		if (ImagePickUtils.getDataSize(list) == position) {
			if (isEditAble) {
				// 动态添加图片
				menuWindow = new SelectPicPopupWindow(act,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_take_photo:
									try {
										takePhoto(act, requestCode);
										menuWindow.dismiss();
									} catch (Throwable e) {
										Toast.makeText(act, "无法打开相机",
												Toast.LENGTH_SHORT).show();
									}
									break;
								case R.id.btn_pick_photo:
									Intent intent = new Intent(act,
											ImageBucketChooseActivity.class);
									intent.putExtra(
											IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
											getAvailableSize(maxSize, list));
									intent.putExtra(
											IntentConstants.GET_PHOTO_EVENT,
											event);
									intent.putExtra("isControlSize",
											isControlSize);
									act.startActivity(intent);
									menuWindow.dismiss();
									break;
								default:
									break;
								}
							}
						});
				menuWindow.showAtLocation((View) act.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			}
		} else {
			Intent intent = new Intent(act, ImageZoomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(IntentConstants.EXTRA_IMAGE_LIST,
					(Serializable) list);
			intent.putExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION,
					position);
			intent.putExtra("isEditAble", isEditAble);
			act.startActivity(intent);
		}

	}
}
