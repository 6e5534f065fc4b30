// Stand-in for the JPush SDK's CmdMessage: a command code and its extras, as the app's receiver reads
// them.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;

    public Bundle extra;
}
