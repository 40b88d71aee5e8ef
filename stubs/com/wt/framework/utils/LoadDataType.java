// Stand-in for the base framework's list loading kinds.
package com.wt.framework.utils;

public enum LoadDataType {
    FirstLoad, RefreshLoad, MoreLoad
}
