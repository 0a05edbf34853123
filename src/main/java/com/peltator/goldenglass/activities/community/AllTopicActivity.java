/*
 * Lists topics in one of three modes chosen by the "pageType" extra: all topics, the current
 * user's followed topics, or the topics followed by the user named in "userId". pageType is read
 * in initTitle and later used by initData to pick which TopicBiz request to send.
 * onEventMainThread copies the matching TopicBiz list into the adapter when a success event
 * arrives. A follow-state change reloads the current mode.
 */
package com.peltator.goldenglass.activities.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.community.AllTopicListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.community.TopicModel;

/**
 * 全部话题、我关注的话题
 */
public class AllTopicActivity extends MyBaseActivity {

    /**
     * Any value other than 0, 1 or 2 leaves the title unchanged and loads nothing.
     */
    private int pageType = 0;//页面类型，0代表全部话题，1代表自己的我关注的话题，2代表他人关注的话题
    private String userId;

    private ListView lvTopic;

    private TopicBiz topicBiz;
    private AllTopicListAdapter adapter;


    @Override
    protected void initTitle() {
        super.initTitle();
        pageType = getIntent().getIntExtra("pageType", 0);
        userId = getIntent().getStringExtra("userId");

        if (pageType == 0) {
            tvTitle.setText("全部话题");
        } else if (pageType == 1) {
            tvTitle.setText("我关注的话题");
        } else if (pageType == 2) {
            tvTitle.setText("Ta的话题");
        }

    }

    @Override
    protected int getRootView() {
        return R.layout.activity_all_topic;
    }

    @Override
    protected void initView() {
        lvTopic = (ListView) findViewById(R.id.lv_topic);
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),TopicDetailActivity.class);
                // The adapter item at the tapped position supplies the topic id passed to the
                // detail screen.
                intent.putExtra("topicId", adapter.getItem(position).id);
                startActivity(intent);

            }
        });
        topicBiz = TopicBiz.getInstance(this);
        // The adapter starts with null data and is filled only when a success event arrives.
        adapter = new AllTopicListAdapter(this, null, topicBiz);
        lvTopic.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        if (pageType == 0) {
            topicBiz.reqGetAllTopic();
        } else if (pageType == 1) {
            topicBiz.reqGetUserAttentionTopic();
        }else if (pageType == 2) {//他人关注的话题
            topicBiz.reqGetOtherUserAttentionTopic(userId);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COMMUNITY_ALLTOPIC_SUCCESS:
                // There is no pageType check here, so any all-topic success replaces the shown
                // list.
                adapter.setData(topicBiz.allTopicList);
                break;
            case NET_COMMUNITY_USERATTENTIONTOPIC_SUCCESS:
                // This guard keeps the screen in mode 0 or 2 from showing the current user's
                // followed list.
                if (pageType == 1) {//我关注的话题
                    adapter.setData(topicBiz.attentionTopicList);
                }
                break;

            case NET_COMMUNITY_OTHER_USERATTENTIONTOPIC_SUCCESS:
                // Only applied for pageType 2 and reads the same attentionTopicList as the
                // case above.
                if (pageType == 2) {//他人关注的话题
                    adapter.setData(topicBiz.attentionTopicList);
                }
                break;

            case NET_COMMUNITY_TOPIC_INATTENTION_SUCCESS:
                // After a follow change, the list for the current mode is requested again through
                // initData.
                initData();
                break;
            default:
                break;
        }

    }

}
