package com.common.sdk.framework.permission;

import java.util.List;

/**
 * 运行时权限申请结果
 */
public interface PermissionCallback {

    /**
     * @param grantedPermissions 已获得的权限
     */
    void onSuccess(List<String> grantedPermissions);

    /**
     * @param deniedPermissions 被拒绝的权限，页面异常结束时为 null
     */
    void onFail(List<String> deniedPermissions);
}
