// Stand-in for the Getui push SDK's command-result message (no members are used).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
