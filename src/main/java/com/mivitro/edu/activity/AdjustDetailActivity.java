/*
 * Shows the details of one adjust-lesson application, passed in the intent as "lesson".
 * initActivity sends a detail request keyed by the lesson id, and the reply arrives as a ListEvent
 * in onEventMainThread. That method appends the class, the replacement end, the stop source and
 * the reason to the text each label already has from the layout. The lesson must be in the intent,
 * because its id and fields are read without a null check.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.AdjustCourseInfo;
import com.mivitro.edu.domain.AdjustLesson;
import com.mivitro.edu.event.AbstractEvent;
import com.mivitro.edu.event.ListEvent;
import com.mivitro.edu.interfaces.SendPacketResultAdapter;
import com.fenrabex.net.tools.PacketCreator;

import java.util.List;

public class AdjustDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.id_toolbar)
    Toolbar idToolbar;
    private AdjustLesson lesson;
    @BindView(R.id.tv_agree)
    TextView tvAgree;


    @Override
    protected void initActivity() {
        ButterKnife.bind(this);
        lesson = (AdjustLesson) getIntent().getSerializableExtra("lesson");
        postPacket(PacketCreator.getSomeApplyDetail(lesson.getId()), new SendPacketResultAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_detial);
        ButterKnife.bind(this);
    }



    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {
        super.onEventMainThread(event);
        if (event instanceof ListEvent) {

            List list = ((ListEvent) event).getList();
            if (list != null && list.size() > 0) {
                // Only the first item of the reply is used; a null or empty list leaves every
                // label untouched.
                AdjustCourseInfo info = (AdjustCourseInfo) list.get(0);
                tvClass.setText(tvClass.getText() + info.getClasses());
                tvCourseName.setText(info.getCourse());
                List<String> sources = info.getSources();
                // The end value comes from the lesson in the intent, not from the reply, and is
                // joined with a colon.
                tvReplace.setText(tvReplace.getText() + ":" + lesson.getEnd());
                // Only the first source is shown; a null or empty source list leaves the stop
                // label at its layout text.
                if (sources != null && sources.size() > 0) {
                    String s = sources.get(0);
                    tvStop.setText(tvStop.getText() + s);
                }
                // The reason also comes from the intent's lesson rather than the reply.
                tvReason.setText(tvReason.getText() + lesson.getReason());

            }
        }

    }
}
