/*
 * Three run states: RUNNING, PAUSE and STOP.
 */
package cn.domob.android.ads;

enum AdRunState
{
    RUNNING, PAUSE, STOP
}
