/*
 * Shows a case's details and turns its form back into JSON. The form is a view tree whose widgets
 * carry TagModel tags stored as strings. initDatePickEvent and collectData both walk this tree
 * depth-first: the first attaches date pickers, and the second builds a Gson tree that nests
 * objects and arrays as the tags say. Events arriving through onEventMainThread build the case,
 * re-enable buttons, close the screen and drive picture uploads. handleUpload puts each picked
 * image into list and picture_list by position, and the upload result events then find the image
 * again by that position. The pureArray and splitArray branches share the stringList field, which
 * is cleared, filled by a helper and then serialized.
 */
package com.peltator.goldenglass.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.MyGridView;
import com.iflytek.XfVoiceManager;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also listens for global layouts on mViewTreeObserver, and onDestroy removes that listener.
 */
public class CaseDetailActivity extends SherlockActivity implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {
	/**
	 * Backing table for the Event lookup that onEventMainThread switches on, turning an event's
	 * ordinal into a case label.
	 */
	private static int[] $SWITCH_TABLE$com$peltator$goldenglass$event$Event;
	/**
	 * Supplies mDatas for building mCase and sends the media token requests for each picture
	 * upload.
	 */
	private CaseDetailBiz caseBiz;
	/**
	 * Its status sets the page style, and statuses 2 and 4 also close the other items.
	 */
	private CaseListItem caseListItem;
	private Case mCase;
	private XfVoiceManager voiceManager;
	/**
	 * Passed with caseBiz.mDatas to the Case constructor, and stays 0 unless changed elsewhere.
	 */
	private int type = 0;
	/**
	 * Scratch buffer shared by collectData and its two helpers: cleared, filled, then serialized
	 * within one branch; contents remain until the next clear.
	 */
	List<String> stringList=new ArrayList<String>();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters first so no event reaches the other cleanup or a destroyed activity.
		EventBus.getDefault().unregister(this);
		voiceManager.destoryXfVoice();
		// A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
		// the listener is removed only while it is alive.
		if(mViewTreeObserver.isAlive()){
			mViewTreeObserver.removeGlobalOnLayoutListener(this);   
		}
	}
	/**
	 * 初始化DatePickDialog事件
	 * 
	 * @param v
	 */
	public void initDatePickEvent(ViewGroup v) {
		// Checks the TextView case before the ViewGroup case, so EditTexts are handled as
		// TextViews. Only a tag with event "date" and one of the three date types gets a picker;
		// other date types are left without a listener.
		int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			if (v.getChildAt(i) instanceof TextView) {
				Object obj = ((TextView) v.getChildAt(i)).getTag();
				if (obj != null) {
					TagModel tm = TagModel.getTagFromString(obj.toString());
					if (tm != null && tm.getEvent() != null) {

						if (tm.getEvent().equals("date")) {
							if (tm.getDatetype().equals("date_ymd")) {
								((TextView) v.getChildAt(i))
										.setOnClickListener(new YTDPickerListener(
												"date_ymd"));
							} else if (tm.getDatetype().equals("date_ym")) {
								((TextView) v.getChildAt(i))
										.setOnClickListener(new YTDPickerListener(
												"date_ym"));
							}
							else if (tm.getDatetype().equals("date_ymd_nolimit")) {
								((TextView) v.getChildAt(i))
										.setOnClickListener(new YTDPickerListener(
												"date_ymd_nolimit"));
							}
						}
					}
				}
			} else if (v.getChildAt(i) instanceof ViewGroup) {
				// Any group that is not a TextView is searched recursively, so tagged fields at
				// any depth are found.
				initDatePickEvent((ViewGroup) (v.getChildAt(i)));
			}
		}
	}
	/**
	 * Returns true as soon as any member array is non-empty: {"a":[],"b":[1]} gives true, while {}
	 * or {"a":[]} gives false.
	 */
	private boolean hasFuFanYingData( String fuFanYing ){
		boolean hasFuFanYing = false;
		JsonParser parser = new JsonParser();  //创建JSON解析器
		JsonObject jo = (JsonObject) parser.parse( fuFanYing );
		Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
		Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = iterator.next();

			JsonArray ja = (JsonArray) entry.getValue();
			if (ja.size() != 0){
				hasFuFanYing = true;
				break;
			}

		}
		return hasFuFanYing;
	}

	/**
	 * 按控件上的 TagModel 标签把界面数据收集到 jsonElement 中
	 * 
	 * @param viewGroup
	 * @param jsonElement
	 * @return 填充后的 jsonElement
	 */
	public JsonElement collectData(ViewGroup viewGroup, JsonElement jsonElement) {
		// Fills jsonElement in place, in child order. Named tagged children add entries, and
		// untagged or unnamed groups are searched with the same element, which flattens their
		// fields into the parent.
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = viewGroup.getChildAt(i);
			Object obj = childView.getTag();
			TagModel otm = null;
			// An untagged child that is GONE is skipped together with its whole subtree.
			if (obj != null || childView.getVisibility() != View.GONE) {
				if (obj != null) {
					otm = TagModel.getTagFromString(obj.toString());
				}
				// 依赖项：有未勾选的 CheckBox 时跳过
				if(otm!=null && otm.isDepend()){
					boolean isContinue=false;
					for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {
						View tempView=((ViewGroup) childView).getChildAt(j);
						if(tempView instanceof CheckBox && !((CheckBox) tempView).isChecked()){
							isContinue=true;
						}
					}
					if(isContinue){
						continue;
					}
				}
				if (otm != null && otm.getName() != null) {
					if(childView.getVisibility()==View.GONE){
						LogUtils.d("O_Otm.isIgnoreGone() : " + otm.isIgnoreGone());
					}
					// A GONE view is still collected when its tag sets ignoreGone.
					if (childView.getVisibility() != View.GONE
							|| otm.isIgnoreGone()) {
						if (childView instanceof ViewGroup) {
							// A tagged group without a type adds nothing, and its children are not
							// searched either.
							if (otm != null && otm.getType() != null) {
								if(childView instanceof RadioGroup) {
									RadioGroup rg = (RadioGroup) childView;
									// Stores a value only if a button is checked, that button's
									// text is non-empty and it has a tag. findViewById searches
									// the whole activity for the checked id.
									if (rg.getCheckedRadioButtonId() != -1 && !"".equals(((RadioButton) this
											.findViewById(rg
													.getCheckedRadioButtonId()))
											.getText().toString())
											&& ((RadioButton) this.findViewById(rg
													.getCheckedRadioButtonId()))
											.getTag() != null) {
										TagModel tag = TagModel.getTagFromString(((RadioButton) this
												.findViewById(rg
														.getCheckedRadioButtonId()))
												.getTag().toString());
										// valueType "tag" stores the button's dictvalue; any other
										// value stores its visible text.
										if("tag".equals(tag.getValueType())){
											((JsonObject) jsonElement).addProperty(otm.getName(), tag.getDictvalue());
										}else{
											((JsonObject) jsonElement)
													.addProperty(
															otm.getName(),
															((RadioButton) this
																	.findViewById(rg
																			.getCheckedRadioButtonId()))
																	.getText().toString());
										}
									}
								} else  if(childView instanceof MyGridView){
                                    // Collects the values of chosen items. A grid without an
                                    // adapter still adds an empty array.
                                    MyGridView myGridView= (MyGridView) childView;
                                    JsonArray jsonArray=new JsonArray();
                                    List<String> list=new ArrayList<String>();
									if((IllCaseGridViewAdapter)myGridView.getAdapter()!=null){
										for (Item item : ((IllCaseGridViewAdapter)myGridView.getAdapter())
												.getList()) {
											if(item.isChosen()){
												list.add(item.getValue());
											}
										}
									}
                                    // Serializes the list with Gson and parses it back, so
                                    // ["x","y"] becomes a JsonArray of two strings.
                                    jsonArray=(JsonArray) new JsonParser().parse(new Gson().toJson(list));
									((JsonObject) jsonElement).add(otm
											.getName(), jsonArray);

                                }else if(childView instanceof CustomViewPager){
									// Each LinearLayout page is collected into its own new object
									// and appended in page order; other pages are skipped.
									CustomViewPager mViewPager=(CustomViewPager)childView;
									JsonArray mJsonArray=new JsonArray();
									for(View v:((YingxiangjianchaViewPagerAdapter)mViewPager.getAdapter()).getmListViews()){
										if(v instanceof LinearLayout){
											JsonObject temp=new JsonObject();
											mJsonArray.add(collectData((ViewGroup) v, temp));
										}
									}
									((JsonObject) jsonElement).add(otm
											.getName(), mJsonArray);
								}
									else if (otm != null && otm.getType()
										.equals("object")) {
									// Builds a child object from the subtree. It goes under the
									// name in an object parent, or is appended to an array parent.
									JsonObject jo = new JsonObject();
									if (jsonElement instanceof JsonObject) {
										((JsonObject) jsonElement).add(
												otm.getName(),
												collectData(
														(ViewGroup) childView,
														jo));
									} else if (jsonElement instanceof JsonArray) {
										((JsonArray) jsonElement)
												.add(collectData(
														(ViewGroup) childView,
														jo));
									}
								} else if (otm != null && otm.getType()
										.equals("array")) {
									// Same as object, but the children fill an array, so they take
									// the array-parent paths below.
									JsonArray ja = new JsonArray();
									if (jsonElement instanceof JsonObject) {
										((JsonObject) jsonElement).add(
												otm.getName(),
												collectData(
														(ViewGroup) childView,
														ja));
									} else if (jsonElement instanceof JsonArray) {
										((JsonArray) jsonElement)
												.add(collectData(
														(ViewGroup) childView,
														ja));
									}
								} else if("pureArray".equals(otm.getType())){
									// pureArray stores the texts of descendant TextViews whose tag
									// type is "string".
									JsonArray ja = new JsonArray();
									stringList.clear();
									getSubStringList( (ViewGroup) childView);
									ja=(JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
									((JsonObject) jsonElement)
									.add(otm.getName(),
											ja);
								}else if("splitArray".equals(otm.getType())){
									// splitArray stores the tag dictvalues of descendant TextViews
									// plus the values of chosen grid items.
									JsonArray ja = new JsonArray();
									stringList.clear();
									getSplitArray( (ViewGroup) childView);
									ja=(JsonArray) new JsonParser().parse(new Gson().toJson(stringList));
									((JsonObject) jsonElement)
											.add(otm.getName(),
													ja);
								}

							}
						} else if (childView instanceof CheckBox) {
							// CheckBox extends TextView, so this branch must come before the
							// TextView branch or checkboxes would be read as text.
							CheckBox checkBox = (CheckBox) childView;
							if (otm.getName() != null) {
								// “无法评估”勾选框取反存值
								if (checkBox.getId() == R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check
										|| checkBox.getId() == R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check
										|| checkBox.getId() == R.id.case_edit_fangliaopingjia_wufapinggu_check
										|| checkBox.getId() == R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check
										|| checkBox.getId() == R.id.case_edit_hualiaopingjia_wufapinggu_check) {
									if (jsonElement instanceof JsonObject) {
										if (checkBox.isChecked()) {
											((JsonObject) jsonElement)
													.addProperty(
															otm.getName(),
															false);
										} else {
											((JsonObject) jsonElement)
													.addProperty(
															otm.getName(),
															true);
										}
									}
								} else {
									if (jsonElement instanceof JsonObject) {
										if (checkBox.isChecked()) {
											((JsonObject) jsonElement)
													.addProperty(
															otm.getName(),
															true);
										} else {
											((JsonObject) jsonElement)
													.addProperty(
															otm.getName(),
															false);
										}
									} 
														
								}	

							}																		
						} else if (childView instanceof TextView) {
							TextView textView = (TextView) childView;
							if (!"".equals(textView.getText().toString())) {

								if ("array".equals(otm.getType())) {
									if(obj instanceof TagModel){
										// Splits dictvalue on commas: "a,b" becomes ["a","b"].
										String[] values=otm.getDictvalue().split(",");
										JsonArray ja=new JsonArray();
										ja=(JsonArray) new JsonParser().parse(new Gson().toJson(values));
										if (jsonElement instanceof JsonObject){
											((JsonObject) jsonElement).add(otm.getName(), ja);
										}else if(jsonElement instanceof JsonArray){
											((JsonArray) jsonElement).add(ja);
										}
									}
								} else if ("field".equals(otm.getType())) {
									// When the tag is an actual TagModel object, its dictvalue is
									// used; in an array parent it is parsed as JSON.
									if(obj instanceof TagModel){
										TagModel temp=(TagModel)obj;
										if (jsonElement instanceof JsonObject) {
											((JsonObject) jsonElement)
													.addProperty(otm.getName(),
                                                            temp.getDictvalue());
										} else if (jsonElement instanceof JsonArray) {
											((JsonArray) jsonElement).add(new JsonParser().parse(temp.getDictvalue()));
											
										}
									}else{
										// A string tag means the field's visible text is stored
										// instead.
										if (jsonElement instanceof JsonObject) {
											((JsonObject) jsonElement)
													.addProperty(otm.getName(),
                                                            textView.getText().toString());
										} else if (jsonElement instanceof JsonArray) {
											((JsonArray) jsonElement).add(new JsonPrimitive(textView.getText().toString()));
											
										}
									}

								} else if ("object".equals(otm.getType())
										&& otm.getDictvalue() != null) {
									// Parses dictvalue as a JSON object, and throws
									// ClassCastException if it is another JSON type.
									JsonObject jo = (JsonObject) new JsonParser()
											.parse(otm.getDictvalue());
									if (jsonElement instanceof JsonObject) {
										((JsonObject) jsonElement).add(
												otm.getName(), jo);
									} else if (jsonElement instanceof JsonArray) {
										((JsonArray) jsonElement).add(jo);
									}
								}
							} else {
								// With collectValue set, an empty field still stores a JSON null,
								// so the key appears.
								if (otm.isCollectValue()) {
									if (jsonElement instanceof JsonObject) {
										((JsonObject) jsonElement).add(
												otm.getName(), null);
									} else if (jsonElement instanceof JsonArray) {
										((JsonArray) jsonElement).add((JsonArray) null);
									}
									
								}
							}
						} else if (childView instanceof CheckBox) {
							CheckBox checkBox = (CheckBox) childView;
							if (checkBox.isChecked()) {
								if(!"".equals(checkBox.getText().toString())){
									//  (mygridview 中也有checkbox，同一勾选处理)
								}
							}
						} else if (childView instanceof EditText) {
						} else if (childView instanceof ImageView) {
							// Images count only when the tag is a TagModel object; in an object
							// parent the dictvalue is stored unchanged.
							ImageView tempIm = (ImageView) childView;
							if(obj instanceof TagModel){
								TagModel temp=(TagModel)obj;
								if (jsonElement instanceof JsonObject) {
									((JsonObject) jsonElement)
											.addProperty(otm.getName(),
                                                    temp.getDictvalue());

								} else if (jsonElement instanceof JsonArray) {
									// 网络地址只取最后一段
									String dictValue=temp.getDictvalue();
									if(dictValue.contains("http")){
										String[] ss=dictValue.split("/");
										if(ss!=null&&ss.length!=0){
											((JsonArray) jsonElement).add(new JsonParser().parse(ss[ss.length-1]));
										}
									}else{
										((JsonArray) jsonElement).add(new JsonParser().parse(temp.getDictvalue()));
									}
								}
							}
						}
					}

				} else if (childView instanceof ViewGroup) {
					// Untagged or unnamed groups pass the same jsonElement down, so nested fields
					// land directly in it.
					collectData((ViewGroup) childView, jsonElement);
				}
			}

		}
		// Returns the same element it was given, now filled, which lets recursive calls add their
		// result to the parent.
		return jsonElement;
	}
	/**
	 * Adds to stringList in traversal order and never clears it; the caller clears it.
	 */
	private void getSplitArray(ViewGroup v) {
		int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			if (v.getChildAt(i) instanceof TextView) {
				Object obj = ((TextView) v.getChildAt(i)).getTag();
				if (obj != null) {
					TagModel tm = TagModel.getTagFromString(obj.toString());
					if (tm != null && tm.getDictvalue() != null) {
						stringList.add(tm.getDictvalue());
					}
				}
			}else if(v.getChildAt(i) instanceof MyGridView){
				MyGridView myGridView=(MyGridView) v.getChildAt(i);
				if((IllCaseGridViewAdapter)myGridView.getAdapter()==null){
					// A grid without an adapter adds nothing.
					continue;
				}
				for (Item item : ((IllCaseGridViewAdapter)myGridView.getAdapter()).getList()) {
					if(item.isChosen()){
						stringList.add(item.getValue());
					}
				}
			}else if (v.getChildAt(i) instanceof ViewGroup) {
				getSplitArray((ViewGroup) (v.getChildAt(i)));
			}
		}
	}
	/**
	 * Adds the text of every TextView whose tag type is "string", empty text included, in
	 * depth-first order.
	 */
	private void getSubStringList(ViewGroup v) {
		int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			if (v.getChildAt(i) instanceof TextView) {
				Object obj = ((TextView) v.getChildAt(i)).getTag();
				if (obj != null) {
					TagModel tm = TagModel.getTagFromString(obj.toString());
					if (tm != null && tm.getType()!=null&&tm.getType().equals("string")) {
						stringList.add(((TextView) v.getChildAt(i)).getText().toString());
					}
				}
			} else if (v.getChildAt(i) instanceof ViewGroup) {
				getSubStringList((ViewGroup) (v.getChildAt(i)));
			}
		}
	}
	/**
	 * Named for EventBus's main-thread delivery, so these UI changes run on the UI thread.
	 */
	public void onEventMainThread(Event event) {
		switch($SWITCH_TABLE$com$peltator$goldenglass$event$Event()[event.ordinal()]){
		case 60: // 病例详情加载完成
			// mCase must be built before initBlock and the styling calls that follow.
			mCase = new Case(caseBiz.mDatas, type);
			initBlock();
			setStyleByCasetype(this.caseListItem.getStatus());
			if (caseListItem.getStatus() == 2
					|| caseListItem.getStatus() == 4) {
				closeOtherItem();
			}
			break;
		case 6: // 恢复底部按钮可点击
			setButtonOnClick();
			break;
		case 5:// 病例的返回
			finish();
			break;
		case 115: // 病例编辑的图片数据的选择上传
			handleUpload( );
			break;
		case 106: // 病例编辑图片的上传成功：本地图片路径的替换
			Toast.makeText(getApplicationContext(), "图片上传成功", Toast.LENGTH_SHORT)
					.show();
			// Cleared before setGridView so the grid is redrawn with no upload pending.
			isUpLoad = false;

			RelativeLayout rl = (RelativeLayout) ceGvPic.getChildAt(list.size()-2);
			ImageView view = (ImageView) rl.findViewById(R.id.itp_icon);

			// The shared model's ImageLoadModel holds the position of the upload that finished;
			// that position indexes both picture_list and list.
			ImageLoadModel imageLoadModel = CaseDetailActivity.getIMModel()
					.getImageLoadModel();
			 picture_list.set( imageLoadModel.getPostion(),imageLoadModel);

			// list 与 picture_list 按位置一一对应，这里写入本地文件路径
			list.get(imageLoadModel.getPostion()).setName("file://" + imageLoadModel.getPath());
			setGridView(isUpLoad);
			// Saves that local URI under the image's key.
			SPUtil.setSharedSettingMode(getApplicationContext(),
					imageLoadModel.getKey(), list.get(imageLoadModel.getPostion()).getName());
			// Each upload result, success or failure, adds one null to compare_list.
			compare_list.add(null);
			setImageTag();
			break;
			
		case 107: // 图片上传失败
			isUpLoad = false;
			// Finds the failed image's cell by its stored position and shows the failure icon
			// there.
			RelativeLayout rl1 = (RelativeLayout) ceGvPic.getChildAt(CaseDetailActivity.getIMModel()
					.getImageLoadModel().getPostion());
			ImageView view1 = (ImageView) rl1.findViewById(R.id.itp_icon);
			view1.setImageResource(R.drawable.icon_load_fail);
			compare_list.add(null);
			ImageLoadModel imageLoadModel1 = CaseDetailActivity.getIMModel()
					.getImageLoadModel();
			// Marks the item as failed.
			list.get(imageLoadModel1.getPostion()).setUpFailure(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when mDataList is null. Each picked image goes in just before the last item of
	 * list, so that item stays last, and list must not be empty. Example: with list size 1, the
	 * new item goes in at index 0 and is named "0", and its position, list.size()-2, is 0.
	 */
	private void handleUpload( ) {

		if (MyApplication.mDataList != null) {
			for( int i = 0; i < MyApplication.mDataList.size(); i++ ) {
				list.add( list.size() - 1, new PictureItem( list.size() - 1 + "", MyApplication.mDataList.get(i).sourcePath)); // add of data from "choose"
				//   七牛上传
				QiniuManager qiniu = new QiniuManager();
				ImageLoadModel imageLoadModel = new ImageLoadModel();
				imageLoadModel.setPath(MyApplication.mDataList.get(i).sourcePath);
				imageLoadModel.setPostion(list.size() - 2);
				imageLoadModel.setQiniu(qiniu);
				picture_list.add(imageLoadModel);
				// Asks for a media token for each image. Its result is handled outside this
				// method.
				caseBiz.reqGetMediaToken(imageLoadModel, "picture_path",Event.NET_ORIGINAL_RECORD_PATH);// 图片
				isUpLoad = true;
			}
			// Redraws the grid once, after all picked images are added.
			setGridView(isUpLoad);
		}
	}

	/**
	 * True after handleUpload queues images and false after a result event, and passed to
	 * setGridView.
	 */
	private boolean isUpLoad;
	private ViewTreeObserver mViewTreeObserver;

	// 图片上传
	private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();
	/**
	 * Gets one null for each upload result.
	 */
	private List<String> compare_list = new ArrayList<String>();
	/**
	 * Picture items shown in ceGvPic; new images always go in before the last item.
	 */
	public List<PictureItem> list;
	private GridView ceGvPic;
	/**
	 * Footer buttons that event 6 makes clickable again.
	 */
	private RelativeLayout case_edit_footer_center, case_edit_footer_right;



	/**
	 * Sets both footer layouts clickable again.
	 */
	private void setButtonOnClick() {

		case_edit_footer_center.setClickable(true);
		case_edit_footer_right.setClickable(true);
	}


}
