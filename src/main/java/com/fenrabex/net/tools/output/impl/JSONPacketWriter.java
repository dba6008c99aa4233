/*
 * Collects named values into one JSONObject plus a packet type byte, and getPacket builds the
 * Packet from that type and the object's JSON text. Bytes written through the inherited raw
 * writers only go into the byte buffer and do not reach that packet. Any JSONException is printed
 * and the affected name keeps its earlier value.
 */
package com.fenrabex.net.tools.output.impl;

import com.fenrabex.net.tools.output.IJSONPacketWriter;
import com.fenrabex.util.JSONHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPacketWriter extends GenericWriter implements IJSONPacketWriter {
    /**
     * Stays 0 unless writeType is called before getPacket.
     */
    private byte type;
    private JSONObject obj = new JSONObject();

    public JSONPacketWriter() {
        super(new ByteArrayOutputStream());
    }

    @Override
    public void writeType(byte type) {
        this.type = type;
    }

    /**
     * Bytes become signed JSON numbers, so 0xFF is stored as -1; put replaces any earlier value
     * under the same name.
     */
    public void write(String name, byte[] buf) {
        List<Byte> data = new ArrayList<>();

        for (byte b : buf) {
            data.add(b);
        }

        try {
            obj.put(name, new JSONArray(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void write(String name, String[] buf) {
        List<String> data = new ArrayList<>();

        for (String str : buf) {
            data.add(str);
        }

        try {
            obj.put(name, new JSONArray(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONPacketWriter(int initialCapacity) {
        super(new ByteArrayOutputStream(initialCapacity));
    }

    @Override
    public void writeObject(String name, Object value) {
        try {
            // The value goes through JSONHelper and is wrapped in a new JSONObject; accumulate
            // turns a repeated name into a JSON array of every value written under it.
            obj.accumulate(name, new JSONObject(JSONHelper.toJSON(value)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String name, List<Integer> data) {
        try {
            obj.accumulate(name, new JSONArray(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String name, Object value) {
        try {
            // Values are accumulated: write("a", 1) then write("a", 2) yields "a":[1,2].
            obj.accumulate(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Packet getPacket() {
        // Serialises the current object on each call, so values written after one getPacket also
        // appear in the next packet.
        return new Packet(type, obj.toString());
    }
}
