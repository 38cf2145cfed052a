// Stand-in for the analytics collector's error code (not served); used as a type only.
package com.bitmovin.analytics.data;

public class ErrorCode {
}
