/*
 * Entry point that the loader constructs with its mod container; it creates the shared config and
 * tracker objects and registers the common config spec.
 */
package talvevio.bossbattlemode;

import talvevio.bossbattlemode.combat.CombatTracker;
import talvevio.bossbattlemode.config.BossBattleModeConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(BossBattleMode.MOD_ID)
public class BossBattleMode {

    public static final String MOD_ID = "bossbattlemode";

    public BossBattleMode(ModContainer container) {
        BossBattleMode.config = new BossBattleModeConfig();
        BossBattleMode.combatTracker = new CombatTracker();
        container.registerConfig(ModConfig.Type.COMMON, BossBattleModeConfig.SPEC);
    }

    /**
     * Static and null until the constructor has run.
     */
    public static BossBattleModeConfig config;
    public static CombatTracker combatTracker;
}
