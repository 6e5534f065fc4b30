// Stand-in for the JPush SDK's TokenResult: the result handed to the registerToken callback; the app
// reads nothing from it.
package cn.jpush.android.ups;

public class TokenResult {
}
