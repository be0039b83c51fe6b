package com.dradaren.vsimrti.rti.network;

/**
 * The radio channels of ad hoc (ITS-G5) communication: the control channel and six service channels.
 */
public enum AdHocChannel {
    SCH1,
    SCH2,
    SCH3,
    CCH,
    SCH4,
    SCH5,
    SCH6
}
