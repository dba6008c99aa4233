/*
 * One constructor carries only a message and leaves list null; the other carries a list with an
 * empty message. packetId is set separately and stays null otherwise.
 */
package com.mivitro.edu.event;

import com.fenrabex.net.RecvPacketOpcode;

import java.util.List;

/**
 * 列表数据返回事件；出错时 list 为 null，msg 为服务器的提示
 */
public class ListEvent<T> extends AbstractEvent {
	private List<T> list;
	private RecvPacketOpcode packetId;

	public ListEvent(String msg) {
		super(msg);
	}

	public ListEvent(List<T> list) {
		super("");
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	public RecvPacketOpcode getPacketId() {
		return packetId;
	}

	public void setPacketId(RecvPacketOpcode packetId) {
		this.packetId = packetId;
	}
}
