package api;

/**
 * Role info reported for the signed-in player; the area is reported by its name, not its id.
 */
public class GameInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaName;

    public GameInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }
}
