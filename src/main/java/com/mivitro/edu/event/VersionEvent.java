/*
 * An event carrying a Times object and a tcId beside its message. Both start null or 0 and change
 * only through their setters.
 */
package com.mivitro.edu.event;

import com.mivitro.edu.domain.attendance.Times;

public class VersionEvent extends AbstractEvent{
    private Times times;
    private int tcId;
    public Times getTimes() {
        return times;
    }
    public void setTimes(Times times) {
        this.times = times;
    }
    public VersionEvent(String str) {
        super(str);
    }
	public int getTcId() {
		return tcId;
	}
	public void setTcId(int tcId) {
		this.tcId = tcId;
	}
    
}
