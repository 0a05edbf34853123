/*
 * Routes results from the camera, the gallery, dictionary pickers, a hospital picker and a
 * province/city/district picker back into the case form. The form fields are TextViews: for most
 * pickers the handler writes the chosen display name into the TextView held in mSeclectedTxt and
 * stores the chosen value as the dictvalue of the TagModel kept in that view's tag. For this to
 * work, mSeclectedTxt must point at the tapped field before the picker returns, and picture_path
 * must hold the camera's output path before request code 1 comes back. Accepted pictures are
 * inserted into list, queued in picture_list and passed to caseBiz for a media token, and then the
 * grid is redrawn.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.actionbarsherlock.app.SherlockActivity;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.net.QiniuManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks, global layout callbacks and TaskPicAdapter callbacks as well as activity
 * results; only the result handler is shown here.
 */
public class CaseDetailActivity extends SherlockActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

		/**
		 * Its nested rows are searched in full by request code 14, so every matching field in the
		 * block receives the same diagnosis values.
		 */
		private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan; // 门诊就诊记录信息--外科治疗疾病诊断LinearLayout

		/**
		 * Set before a picker is launched, so the result handler knows which field to fill;
		 * several request codes dereference it.
		 */
		private TextView mSeclectedTxt;// 保存当前选中的TextView

		/**
		 * Request code 10019 rewrites this label from the chosen marital status, for example "已婚"
		 * becomes "已婚：".
		 */
		private TextView tv_hunyushi_type; // text left hunyushi type （已婚：未婚：离婚：）

		/**
		 * Picture items for the grid. New pictures are always inserted at index size() - 1, so
		 * whatever element is last stays last, and the list must hold at least one element before
		 * a picture result arrives.
		 */
		public List<PictureItem> list;

		/**
		 * Receives media token requests for each accepted picture.
		 */
		private CaseDetailBiz caseBiz;
		/**
		 * Overwritten by each region picker result (request code 1013) and joined as "pId,cId,dId"
		 * into the field's dictvalue.
		 */
		private String pId, cId, dId; // 当前地址的 省id，市id，县id
		/**
		 * Path of the camera's output file; read when request code 1 returns RESULT_OK.
		 */
		private String picture_path;
		/**
		 * Set to true after any accepted picture and then passed to setGridView.
		 */
		private boolean isUpLoad;
		/**
		 * One ImageLoadModel per accepted picture, holding its path, grid position and its own
		 * QiniuManager.
		 */
		private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			// Each case checks its own success code before it reads the intent; case 1013 checks
			// only that the intent is non-null.
			switch (requestCode) {
			case 1: // 拍照
				if (RESULT_OK == resultCode) {
					File file = new File(picture_path);
					// 524288 bytes is 512 × 1024, that is 512 KB; a file of exactly that size or
					// smaller is rejected with a toast and nothing is added.
					if (file.length() <= 524288L) {
						Toast.makeText(this, "很抱歉，您上传的图片小于512K", Toast.LENGTH_SHORT).show();
						break;
					}
					// Both list.size() - 1 expressions are evaluated before add runs. With three
					// items the new picture goes in at index 2 with id "2", and after the insert
					// list.size() - 2 is also 2, so the model's position matches the insert index.
					list.add(list.size() - 1, new PictureItem(String.valueOf(list.size() - 1), picture_path));
					// Each picture gets a fresh QiniuManager stored on its model instead of a
					// shared one.
					QiniuManager qiniu = new QiniuManager();
					ImageLoadModel imageLoadModel = new ImageLoadModel();
					imageLoadModel.setPath(picture_path);
					imageLoadModel.setPostion(list.size() - 2);
					imageLoadModel.setQiniu(qiniu);
					picture_list.add(imageLoadModel);
					// The model is queued in picture_list first and then sent with a fixed key and
					// event code, so the response can be matched to that entry.
					caseBiz.reqGetMediaToken(imageLoadModel, "picture_path", Event.NET_ORIGINAL_RECORD_PATH);
					isUpLoad = true;
					setGridView(isUpLoad);
				}
				break;
			case 2: // 从相册选择
				if (RESULT_OK == resultCode) {
					// The gallery returns a content Uri, which is resolved to a file path before
					// the size check.
					Uri uri = intent.getData();
					Log.e("uri", uri.toString());
					// The same Uri is resolved to a path three times in this case; all three calls
					// must agree for the PictureItem and the upload model to name the same file.
					File file = new File(ImageLoaderUtils.getRealFilePath(this, uri));
					if (file.length() <= 524288L) {
						Toast.makeText(this, "很抱歉，您上传的图片小于512K", Toast.LENGTH_SHORT).show();
						break;
					}
					// Only the insert and the upload request are covered by this try; a failure in
					// the size check above it is not caught, and case 1 has no try at all.
					try {
						list.add(list.size() - 1, new PictureItem(String.valueOf(list.size() - 1),
								ImageLoaderUtils.getRealFilePath(this, uri)));
						QiniuManager qiniu = new QiniuManager();
						ImageLoadModel imageLoadModel = new ImageLoadModel();
						imageLoadModel.setPath(ImageLoaderUtils.getRealFilePath(this, uri));
						imageLoadModel.setPostion(list.size() - 2);
						imageLoadModel.setQiniu(qiniu);
						picture_list.add(imageLoadModel);
						caseBiz.reqGetMediaToken(imageLoadModel, "picture_path", Event.NET_ORIGINAL_RECORD_PATH);
						isUpLoad = true;
						setGridView(isUpLoad);
					} catch (Exception e1) {
						Log.e("Exception", e1.getMessage(), e1);
					}
				}
				break;
			// The picker returns a single string under "result". If hasFuFanYingData rejects it,
			// only the hint is reset and the tag keeps its old value; otherwise a fixed label is
			// shown and the string becomes the dictvalue.
			case 1011:
				if (RESULT_OK == resultCode) {
					String pName = intent.getExtras().getString("result");
					if (mSeclectedTxt != null) {
						if (!hasFuFanYingData(pName)) {
							mSeclectedTxt.setHint("选择详细");
							break;
						}
						mSeclectedTxt
								.setText("已勾选，点击查看详情");
						// The tag is turned into a string and parsed back by
						// TagModel.getTagFromString, then the resulting object replaces the tag.
						TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						mCurrentTag.setDictvalue(pName);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				} 
				break;
			// Request codes 10000 to 10017 follow one pattern: "name_1" is the text shown and
			// "value_1" is stored as the tag's dictvalue.
			case 10000:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					String cNo = intent.getStringExtra("value_1");
					Log.i("O_O", "value1 : " + cNo);
					
					if (mSeclectedTxt != null) {
						TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						mCurrentTag.setDictvalue(cNo);
						mSeclectedTxt.setTag(mCurrentTag);
						mSeclectedTxt.setText(cName);
					}
				} 
				break;
			case 10001:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					// Unlike 10000, the tag update here runs after the null check on mSeclectedTxt
					// has closed, not inside it.
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10002:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10003:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10004:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10005:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10006:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10007:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10008:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10009:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10010:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10011:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10012:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10013:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
			case 10014:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10015:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10016:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10017:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10018:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					TagModel mCurrentTag;
					// If an earlier result already stored a TagModel object, that object is
					// changed in place; only a tag of another type is parsed from its string form.
					if(mSeclectedTxt.getTag() instanceof TagModel){
						mCurrentTag=(TagModel) mSeclectedTxt.getTag();
					}else{
						mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					}
					
					mCurrentTag.setDictvalue(cNo);
					mSeclectedTxt.setTag(mCurrentTag);
				} 
				break;
				
			case 10019:
				if (RESULT_OK == resultCode) {
					String cName = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(cName);
					}
					String cNo = intent.getStringExtra("value_1");
					// The label copies the text set just above plus a full-width colon, so setText
					// must run first.
					tv_hunyushi_type.setText(mSeclectedTxt.getText().toString()+"："); // 设置text
					// Only this case allows a null tag: the text and label still change, but no
					// dictvalue is stored.
					if(mSeclectedTxt.getTag()!=null){
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						
						mCurrentTag.setDictvalue(cNo);
						mSeclectedTxt.setTag(mCurrentTag);
					}
					
				} 
				break;
			case 10020: // 点击选择医院。

				if (resultCode == RESULT_OK) {
					// The chosen hospital comes as a BaseIdName inside the "hospital" bundle; its
					// name is shown and its id is stored as the dictvalue.
					Bundle bundle = intent.getBundleExtra("hospital");
					BaseIdName baseIdName = (BaseIdName)bundle.get("baseIdName");
					mSeclectedTxt.setText(baseIdName.getName());
					
					//填充选中值。
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(baseIdName.getId());
					mSeclectedTxt.setTag(mCurrentTag);
				}
				break;
			case 5:
				// 0xffffffff is -1, the value of RESULT_OK, so this branch is the ordinary success
				// path for the three-level picker.
				if (resultCode == 0xffffffff) {
					String name1 = intent.getStringExtra("name_1");
					String name2 = intent.getStringExtra("name_2");
					String name3 = intent.getStringExtra("name_3");
					String value1 = intent.getStringExtra("value_1");
					String value2 = intent.getStringExtra("value_2");
					String value3 = intent.getStringExtra("value_3");

					if (mSeclectedTxt != null) {
						// Names and values are joined in the same order. For example, names A, B,
						// C with values 1, 2, 3 give the text "A,B,C" and the dictvalue "1,2,3"; a
						// missing extra is joined as "null".
						mSeclectedTxt.setText(name1 + "," + name2 + ","
								+ name3);
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						mCurrentTag.setDictvalue(value1 + "," + value2 + ","
								+ value3);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				} else if (resultCode == 1<<15) {
					String tName = intent.getStringExtra("tName");
					String tValue = intent.getStringExtra("tValue");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(tName);
					}
				}
				break;
			// Request codes 10, 11 and 12 take two-level picks and join both names and both values
			// with a comma.
			case 10:
				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					String name2 = intent.getStringExtra("name_2");
					String value1 = intent.getStringExtra("value_1");
					String value2 = intent.getStringExtra("value_2");

					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1 + "," + name2);
						TagModel mCurrentTag;

						if (mSeclectedTxt.getTag() instanceof TagModel) {
							mCurrentTag = (TagModel) mSeclectedTxt.getTag();
						} else {
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt
									.getTag().toString());
						}

						mCurrentTag.setDictvalue(value1 + "," + value2);

						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			case 11:
				if (RESULT_OK == resultCode) {
					String name1 = intent.getStringExtra("name_1");
					String name2 = intent.getStringExtra("name_2");
					String value1 = intent.getStringExtra("value_1");
					String value2 = intent.getStringExtra("value_2");

					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1 + "," + name2);
					}
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					mCurrentTag.setDictvalue(value1 + "," + value2);

					mSeclectedTxt.setTag(mCurrentTag);
				}
				break;
			case 12:
				if (RESULT_OK == resultCode) {
					String name1 = intent.getStringExtra("name_1");
					String name2 = intent.getStringExtra("name_2");
					String value1 = intent.getStringExtra("value_1");
					String value2 = intent.getStringExtra("value_2");

					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1 + "," + name2);

						TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());

						mCurrentTag.setDictvalue(value1 + "," + value2);

						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			// Does not use mSeclectedTxt. It fills three related fields at once by searching the
			// diagnosis block for tagged TextViews, choosing the level by the tag's dictkey.
			case 14: // 外科治疗疾病诊断
				

				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					String name2 = intent.getStringExtra("name_2");
					String name3 = intent.getStringExtra("name_3");
					String value1 = intent.getStringExtra("value_1");
					String value2 = intent.getStringExtra("value_2");
					String value3 = intent.getStringExtra("value_3");

					for (int i = 0; i < mWaiKeZhiLiaoJiBingZhengDuan
							.getChildCount(); i++) {
						if (mWaiKeZhiLiaoJiBingZhengDuan.getChildAt(i) != null) {
							// Each direct child of the block is cast to ViewGroup, so every row
							// added to the block must be a ViewGroup.
							for (int j = 0; j < ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan
									.getChildAt(i)).getChildCount(); j++) {
								if ((((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan
										.getChildAt(i)).getChildAt(j) instanceof RelativeLayout)) {
									RelativeLayout rl = (RelativeLayout) ((ViewGroup) mWaiKeZhiLiaoJiBingZhengDuan
											.getChildAt(i)).getChildAt(j);
									for (int k = 0; k < rl.getChildCount(); k++) {
										if ((rl.getChildAt(k) instanceof TextView)) {
											TextView txt_geneType = (TextView) rl
													.getChildAt(k);
											Object tag = txt_geneType.getTag();
											// Untagged TextViews, such as plain labels, are
											// skipped.
											if(tag==null){
												continue;
											}
											TagModel mCurrentTag = TagModel.getTagFromString(tag.toString());
		
											// A tag missing its event or dictkey is ignored rather
											// than compared.
											if (mCurrentTag != null && mCurrentTag.getEvent() != null
													&& mCurrentTag.getDictkey() != null) {
												// The dictkey decides the level: "jibingfenlei"
												// takes the first name and value; the "_mincheng"
												// keys take the second; the "_bingli" keys take the
												// third.
												if (mCurrentTag.getEvent().equals("dict")&& mCurrentTag.getDictkey().equals("jibingfenlei")) {
													txt_geneType.setText(name1);
													// The tag is parsed again into a new TagModel
													// instead of reusing mCurrentTag, and the new object
													// replaces the tag.
													TagModel t=TagModel.getTagFromString(txt_geneType.getTag().toString());
													t.setDictvalue(value1);
													txt_geneType.setTag(t);
												}
												
												if (mCurrentTag.getEvent().equals("dict")&& (mCurrentTag.getDictkey().equals("waikezhiliao_mincheng")||mCurrentTag.getDictkey().equals("disease_mincheng"))) {
													txt_geneType.setText(name2);
													TagModel t=TagModel.getTagFromString(txt_geneType.getTag().toString());
													t.setDictvalue(value2);
													txt_geneType.setTag(t);
												}
												
												if (mCurrentTag.getEvent().equals("dict")&& (mCurrentTag.getDictkey().equals("waikezhiliao_bingli")||mCurrentTag.getDictkey().equals("disease_bingli"))) {
													txt_geneType.setText(name3);
													TagModel t=TagModel.getTagFromString(txt_geneType.getTag().toString());
													t.setDictvalue(value3);
													txt_geneType.setTag(t);
												}
												
											}
											
											
										}
									}
								}
							}
						}
					}
				}
				break;
			
			// Request codes 15, 7, 8 and 9 share one single-level pattern: "name_1" is shown, and
			// "value_1" goes into the existing TagModel, or into one parsed from the tag's string
			// form.
			case 15:
				

				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1);

						String value1 = intent.getStringExtra("value_1");
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						mCurrentTag.setDictvalue(value1);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			

			case 1013: // 选择省市县
				

				// This case does not look at resultCode, so a cancelled picker that still returns
				// an intent is handled the same way as a successful one.
				if (intent == null) {
					break;
				}
				String mCurrentProviceName = intent.getStringExtra("provice"); // 获取省
				String mCurrentCityName = intent.getStringExtra("city"); // 获取市
				String mCurrentDistrictName = intent.getStringExtra("district");

				// A missing province, or the literal string "null", leaves the field and the id
				// fields unchanged.
				if (!(mCurrentProviceName == null || "null".equals(mCurrentProviceName))) {
					mSeclectedTxt.setText(mCurrentProviceName + ","
							+ mCurrentCityName + "," + mCurrentDistrictName);
					pId = intent.getStringExtra("pId");
					cId = intent.getStringExtra("cId");
					dId = intent.getStringExtra("dId");
					TagModel mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
					// Ids are stored in the same order as the names shown, for example
					// "pId,cId,dId" next to "province,city,district".
					mCurrentTag.setDictvalue(pId + "," + cId + "," + dId);
					mSeclectedTxt.setTag(mCurrentTag); // 设置标签
				}
				break;
			case 7:
				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1);

						String value1 = intent.getStringExtra("value_1");
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						mCurrentTag.setDictvalue(value1);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			case 8: // 婚姻
				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1);

						String value1 = intent.getStringExtra("value_1");
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						mCurrentTag.setDictvalue(value1);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			
			case 9: // 民族
				

				if (resultCode == RESULT_OK) {
					String name1 = intent.getStringExtra("name_1");
					if (mSeclectedTxt != null) {
						mSeclectedTxt.setText(name1);

						String value1 = intent.getStringExtra("value_1");
						TagModel mCurrentTag;
						if(mSeclectedTxt.getTag() instanceof TagModel){
							mCurrentTag=(TagModel) mSeclectedTxt.getTag();
						}else{
							mCurrentTag = TagModel.getTagFromString(mSeclectedTxt.getTag().toString());
						}
						mCurrentTag.setDictvalue(value1);
						mSeclectedTxt.setTag(mCurrentTag);
					}
				}
				break;
			// Request codes not listed above are ignored.
			default:
				break;
			}
		}

}
