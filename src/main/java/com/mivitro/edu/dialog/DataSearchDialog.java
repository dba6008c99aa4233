/*
 * A dialog for picking one date and two times and sending them to the server as an exam-info
 * query. Each picker button opens a Material date or time picker fragment through the stored
 * FragmentManager, and its confirm action writes the formatted value into the matching TextView.
 * The OK button's handler, exit, reads the three TextViews as they stand, posts the packet built
 * from them when a connection exists, and then dismisses the dialog. The @ViewInject annotations
 * name each view's id and the method its clicks should call, onClick or exit.
 */
package com.mivitro.edu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.fenrabex.net.Connection;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.util.CommonUtil;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.mina.core.future.WriteFuture;

public class DataSearchDialog extends Dialog {
    @ViewInject(id = R.id.tv_time)
    private TextView tv_time;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(click = "onClick", id = R.id.btn_time)
    private Button btn_time;
    @ViewInject(click = "onClick", id = R.id.btn_start_time)
    private Button btn_start_time;
    @ViewInject(click = "onClick", id = R.id.btn_end_time)
    private Button btn_end_time;
    @ViewInject(click = "exit", id = R.id.btn_ok)
    private Button btn_ok;
    /**
     * Supplied by the caller and used only to show the picker fragments; onClick needs it to be
     * non-null.
     */
    private FragmentManager manager;

    public DataSearchDialog(Context context, FragmentManager manager) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam);
    }

    /**
     * Sends whatever text the three fields hold, which may be empty if a picker was never
     * confirmed. When there is no connection, only a toast is shown and nothing is posted. Any
     * exception from building or posting the packet is printed and otherwise ignored.
     */
    public void exit(View v) {
        try {
            if (Connection.getInstance().isConnected()) {
                WriteFuture future = Connection.getInstance().postPacket(PacketCreator.getExamInfo(tv_time.getText().toString(), tv_start_time.getText().toString(), tv_end_time.getText().toString()));
                // Waits at most 2 s for the write to settle; one still pending then counts as
                // not written.
                future.awaitUninterruptibly(2000);
                if (!future.isWritten())
                    CommonUtil.showToast(EduApplication.getContext(), "数据发送失败");
            }else
                CommonUtil.showToast(EduApplication.getContext(), "无法访问服务器");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a sent packet, a failed or timed-out write, no connection, or a caught
        // exception, so the dialog closes on every path.
        dismiss();
    }


    /**
     * Chooses a picker builder by the clicked view's id, wraps it in a DialogFragment and shows
     * it. Each builder's positive action formats the picked value, writes it into the matching
     * TextView, and then hands over to the library's own handling.
     */
    public void onClick(View v) {
        TimePickerDialog.Builder timeBuilder;
        DatePickerDialog.Builder dateBuilder;
        DialogFragment fragment = null;
        switch (v.getId()){
            case R.id.btn_time:
                dateBuilder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light){
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        // The pattern gives a four-digit year, two-digit month and two-digit day
                        // joined by hyphens.
                        String s1 = dialog.getFormattedDate(new SimpleDateFormat("yyyy-MM-dd"));
                        tv_time.setText(s1);
                        super.onPositiveActionClicked(fragment);
                    }
                };
                dateBuilder.positiveAction("确定").negativeAction("取消");
                fragment = DialogFragment.newInstance(dateBuilder);
                break;
            case R.id.btn_end_time:
                timeBuilder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        // A 24-hour two-digit format, so 9:05 in the evening becomes "21:05".
                        String s = dialog.getFormattedTime(new SimpleDateFormat("HH:mm"));
                        tv_end_time.setText(s);
                        super.onPositiveActionClicked(fragment);
                    }
                };
                timeBuilder.positiveAction("确定").negativeAction("取消");

                fragment = DialogFragment.newInstance(timeBuilder);
                break;
            case R.id.btn_start_time:
                // Mirrors the end-time case, but the confirmed value goes into tv_start_time.
                timeBuilder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        String s = dialog.getFormattedTime(new SimpleDateFormat("HH:mm"));
                        tv_start_time.setText(s);
                        super.onPositiveActionClicked(fragment);
                    }
                };
                timeBuilder.positiveAction("确定").negativeAction("取消");

                fragment = DialogFragment.newInstance(timeBuilder);
                break;
            // Any other id still gets a fragment, built with no builder, so fragment is never null
            // when show runs.
            default:
                fragment = DialogFragment.newInstance(null);
                break;
        }

        // No tag is given, so the fragment cannot be looked up by tag afterwards.
        fragment.show(manager, null);
    }

}
