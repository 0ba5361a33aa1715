/*
 * Table entity (table e) storing three update flags as integer columns c1 to c3 and exposing them
 * as booleans. Setters write 1 or 0, and getters treat only 1 as true.
 */
package com.amap.api.internal;

@DbTable(name = "e")
public class UpdateLog {
    @DbColumn(name = "c1", type = 2)
    private int mandatoryFlag;//强制提示标志
    @DbColumn(name = "c2", type = 2)
    private int autoFlag; //自动更新标志
    @DbColumn(name = "c3", type = 2)
    private int silentFlag;

    public void setMandatoryFlag(boolean flag) {
        mandatoryFlag = flag ? 1 : 0;
    }

    public boolean isMandatoryFlag() {
        return mandatoryFlag == 1;
    }

    public void setAutoFlag(boolean flag) {
        autoFlag = flag ? 1 : 0;
    }

    public boolean isAutoFlag() {
        return autoFlag == 1;
    }

    public void setSilentFlag(boolean flag) {
        silentFlag = flag ? 1 : 0;
    }

    public boolean isSilentFlag() {
        return silentFlag == 1;
    }
}
