/*
 * Lists the common questions for one category in an expandable list. initView reads categoryId
 * from the starting intent, attaches an adapter with no data and shows the loading view. initData
 * then sends the question-list request through InformationBiz. When the success event arrives on
 * the main thread, the list that InformationBiz has stored is given to the adapter and the loading
 * view is hidden.
 */
package com.peltator.goldenglass.activities.my;

import android.widget.ExpandableListView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.MyQuestionAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.QuestionListModel;

import java.util.List;

/**
 * 常见问题列表
 */
public class MyQuestionListActivity extends MyBaseActivity {

    private MyQuestionAdapter myQuestionAdapter;
    private String categoryId;
    private InformationBiz informationBiz;

    @Override
    protected int getRootView() {
        return R.layout.activity_question_list;
    }

    private ExpandableListView mListView;


    @Override
    protected void initView() {
        tvTitle.setText("联系客服");
        // Null if the starting intent lacks the extra; the value is passed to the request as it
        // stands.
        categoryId = getIntent().getStringExtra("categoryId");
        mListView = (ExpandableListView) findViewById(R.id.question_expand_list_view);
        myQuestionAdapter = new MyQuestionAdapter(this, null);
        mListView.setAdapter(myQuestionAdapter);
        // A null group indicator removes the default expand arrow from each group row.
        mListView.setGroupIndicator(null);

        showLoadingView();
    }

    @Override
    protected void initData() {
        informationBiz = new InformationBiz(this);
        informationBiz.reqGetQaQuestionList(categoryId);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_QA_QUESTION_LIST_SUCCESS:
                final List<QuestionListModel> questionListModels = informationBiz.questionListModels;
                // A null list leaves the adapter empty, but the loading view is still hidden below
                // so the screen does not stay busy.
                if (questionListModels != null) {
                    myQuestionAdapter.setData(questionListModels);
                }
                hideLoadingView();
                break;
        }
    }
}
