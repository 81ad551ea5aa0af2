/*
 * Event object that carries one RunningInfo snapshot in its public info field.
 */
package com.garvoza.client.base.event;

import com.garvoza.client.base.pojo.RunningInfo;

public class XEmployee {
    public RunningInfo info;
}
