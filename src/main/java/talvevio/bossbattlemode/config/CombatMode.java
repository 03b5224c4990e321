/*
 * Three combat modes selectable through the config's mode setting, defaulting to RPG.
 */
package talvevio.bossbattlemode.config;

public enum CombatMode {
    RPG,
    MMORPG,
    DARKSOULS
}
