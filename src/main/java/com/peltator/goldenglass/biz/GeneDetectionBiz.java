/*
 * Styles a row of two or three buttons so that one looks selected. Each method gives the chosen
 * button its highlighted drawable, the _hl variant, with common_title_bg text. It resets the other
 * buttons to their plain drawable with white text. The two-button overloads cover rows without a
 * center button.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Button;

import com.peltator.goldenglass.activities.R;

/**
 * Holds no selection state; which button looks selected depends entirely on the last method
 * called.
 */
public class GeneDetectionBiz {
    /**
     * Used only to resolve colors from its resources.
     */
    private Context mContext;
    public GeneDetectionBiz(Context context){
        super();
        this.mContext = context;
    }
    
    
    	//set BtnLeft
        public void setLeftBtnClickState(Button mLeftBtn,Button mCenterBtn,Button mRightBtn){
                // Left is highlighted while center and right are reset, so calling this after any
                // other three-button method fully replaces the previous selection.
                mLeftBtn.setBackgroundResource(R.drawable.btn_information_frame_left_hl);
                mLeftBtn.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));

                mCenterBtn.setBackgroundResource(R.drawable.btn_gene_detection_frame_center);
                mCenterBtn.setTextColor(mContext.getResources().getColor(R.color.white));

                mRightBtn.setBackgroundResource(R.drawable.btn_information_frame_right);
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        
        //set BtnLeft
        public void setLeftBtnClickState(Button mLeftBtn,Button mRightBtn){
                // Two-button variant that leaves the center drawable untouched, for rows without a
                // center button.
                mLeftBtn.setBackgroundResource(R.drawable.btn_information_frame_left_hl);
                mLeftBtn.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));

                mRightBtn.setBackgroundResource(R.drawable.btn_information_frame_right);
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        
        
        //set BtnCenter
        public void setBtnCenterClickState(Button mLeftBtn,Button mCenterBtn,Button mRightBtn){
            // Center is highlighted; left and right take their plain drawables.
            mLeftBtn.setBackgroundResource(R.drawable.btn_information_frame_left);
            mLeftBtn.setTextColor(mContext.getResources().getColor(R.color.white));

            mCenterBtn.setBackgroundResource(R.drawable.btn_gene_detection_frame_center_hl);
            mCenterBtn.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));

            mRightBtn.setBackgroundResource(R.drawable.btn_information_frame_right);
            mRightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        
    	//set BtnRight
        public void setBtnRightClickState(Button mLeftBtn,Button mCenterBtn,Button mRightBtn){
                // Right is highlighted; left and center are reset to plain.
                mLeftBtn.setBackgroundResource(R.drawable.btn_information_frame_left);
                mLeftBtn.setTextColor(mContext.getResources().getColor(R.color.white));

                mCenterBtn.setBackgroundResource(R.drawable.btn_gene_detection_frame_center);
                mCenterBtn.setTextColor(mContext.getResources().getColor(R.color.white));

                mRightBtn.setBackgroundResource(R.drawable.btn_information_frame_right_hl);
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
        }

    //set BtnRight
   public void setBtnRightClickState(Button mLeftBtn,Button mRightBtn){
                // Two-button counterpart of the three-button right selection, leaving any center
                // button as it was.
                mLeftBtn.setBackgroundResource(R.drawable.btn_information_frame_left);
                mLeftBtn.setTextColor(mContext.getResources().getColor(R.color.white));

                mRightBtn.setBackgroundResource(R.drawable.btn_information_frame_right_hl);
               mRightBtn.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
        }
    
}
