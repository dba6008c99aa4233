/*
 * Saves a student picture that arrives with a "stuPic" reply and tells subscribers where it went.
 * When the message is "ok", the packet's file bytes are written to the student id plus ".jpg"
 * under the files folder of the log directory. An avatar event with that name and type 1 is then
 * posted. Otherwise, or on any exception, an avatar event with a null path and type 0 goes out. A
 * NetEvent "over" follows for every packet, including replies of other types and failed ones.
 */
package com.fenrabex.net.handler;

import android.util.Log;

import com.mivitro.edu.event.AvatorPathEvent;
import com.mivitro.edu.event.NetEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.Configuration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 用户头像数据包的处理类
 */
public class UserIconHandler implements PacketHandler {

    private static final String TAG = "UserIconHandler";

    @Override
    public void handlePacket(Packet packet) {
        NetEvent event = new NetEvent("over");
        try {
            JSONObject jsonObj = new JSONObject(packet.getContent());
            String type = jsonObj.getString("type");
            if ("stuPic".equals(type)) {
                String msg = jsonObj.getString("msg");
                // 如果存在图片文件，保存到本地，提供视图层显示
                String strPath = "ok".equals(msg) ? jsonObj.getString("stuID") + ".jpg" : null;
                File dir = new File(Configuration.LOG_DIR + "files/");
                // The file name comes from the reply, so it is used only if its canonical path
                // stays inside the target folder. A student id such as "../x" falls to the type 0
                // branch.
                if (strPath != null && isInsideDir(dir, new File(dir, strPath))) {
                    File file = new File(dir, strPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    Log.i("filepath", file.getPath());
                    Log.i("filepath", file.getAbsolutePath());
                    FileOutputStream outStream = new FileOutputStream(file);
                    try {
                        outStream.write(packet.getFile());
                        outStream.flush();
                    } catch (Exception e) {
                        // no partial picture stays behind
                        outStream.close();
                        file.delete();
                        throw e;
                    }
                    AvatorPathEvent saved = new AvatorPathEvent(strPath);
                    saved.setType(1);
                    EventBus.getDefault().post(saved);
                    outStream.close();
                } else {
                    AvatorPathEvent missing = new AvatorPathEvent(null);
                    missing.setType(0);
                    EventBus.getDefault().post(missing);
                }
            }
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
            AvatorPathEvent failed = new AvatorPathEvent(null);
            failed.setType(0);
            EventBus.getDefault().post(failed);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Compares canonical paths, which resolve "..", and adds a trailing separator to the base, so
     * a sibling folder such as "files2" does not count as inside "files".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
