/*
 * Tracks which players are fighting which living entity, keyed by entity UUID, in two maps that
 * are always updated together, so a boss leaves both when its player set empties or it is dropped.
 * Callers add players, query membership and counts, and remove players one at a time or from every
 * boss. They can also remove in bulk through cleanup, which prunes gone or dying bosses and
 * players who are gone, dying, in another level or too far away. Nothing here is synchronized.
 */
package talvevio.bossbattlemode.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {

    /**
     * Latest entity reference per boss UUID, used by cleanup to check the boss's state and
     * position; its keys match playersByBoss.
     */
    private final Map<UUID, LivingEntity> bosses = new HashMap<>();
    private final Map<UUID, Set<UUID>> playersByBoss = new HashMap<>();

    /**
     * Overwrites the stored entity with the one passed in and creates the player set on first use;
     * adding the same player twice leaves one entry.
     */
    public void addPlayer(LivingEntity boss, ServerPlayer player) {
        UUID bossId = boss.getUUID();

        bosses.put(bossId, boss);
        playersByBoss
                .computeIfAbsent(bossId, ignored -> new HashSet<>())
                .add(player.getUUID());
    }

    public void removePlayer(LivingEntity boss, ServerPlayer player) {
        removePlayer(boss.getUUID(), player.getUUID());
    }

    /**
     * Drops the boss too once its last player leaves; an unknown boss is ignored.
     */
    public void removePlayer(UUID bossId, UUID playerId) {
        Set<UUID> players = playersByBoss.get(bossId);

        if (players == null) {
            return;
        }

        players.remove(playerId);

        if (players.isEmpty()) {
            playersByBoss.remove(bossId);
            bosses.remove(bossId);
        }
    }

    public boolean containsPlayer(LivingEntity boss, ServerPlayer player) {
        return containsPlayer(boss.getUUID(), player.getUUID());
    }

    public boolean containsPlayer(UUID bossId, UUID playerId) {
        Set<UUID> players = playersByBoss.get(bossId);
        return players != null && players.contains(playerId);
    }

    public int getPlayerCount(LivingEntity boss) {
        Set<UUID> players = playersByBoss.get(boss.getUUID());
        return players == null ? 0 : players.size();
    }

    /**
     * Returns an immutable snapshot, so later tracker changes don't show through and callers can't
     * edit the tracker's own set.
     */
    public Set<UUID> getPlayers(LivingEntity boss) {
        Set<UUID> players = playersByBoss.get(boss.getUUID());

        if (players == null) {
            return Set.of();
        }

        return Set.copyOf(players);
    }

    public void removeBoss(LivingEntity boss) {
        removeBoss(boss.getUUID());
    }

    public void removeBoss(UUID bossId) {
        playersByBoss.remove(bossId);
        bosses.remove(bossId);
    }

    /**
     * The first pass strips the player everywhere; the second, over a copy of the keys so the map
     * can be edited while looping, drops bosses left with no players.
     */
    public void removePlayerFromAllBosses(ServerPlayer player) {
        UUID playerId = player.getUUID();

        for (Set<UUID> players : playersByBoss.values()) {
            players.remove(playerId);
        }

        for (UUID bossId : new ArrayList<>(playersByBoss.keySet())) {
            Set<UUID> players = playersByBoss.get(bossId);

            if (players == null || players.isEmpty()) {
                playersByBoss.remove(bossId);
                bosses.remove(bossId);
            }
        }
    }

    public void cleanup(ServerLevel level, double combatDistance) {
        // Squared distances avoid a square root: a distance of 64 gives 4096, so a player 65
        // blocks off (4225) is removed while one exactly 64 away stays.
        double maxDistanceSqr = combatDistance * combatDistance;

        for (UUID bossId : new ArrayList<>(playersByBoss.keySet())) {
            LivingEntity boss = bosses.get(bossId);

            // A missing, removed or dying boss ends its fight whatever level it is in.
            if (boss == null || boss.isRemoved() || boss.isDeadOrDying()) {
                playersByBoss.remove(bossId);
                bosses.remove(bossId);
                continue;
            }

            // Bosses in other levels keep their players untouched, so cleanup has to run for each
            // level to cover them all.
            if (boss.level() != level) {
                continue;
            }

            Set<UUID> players = playersByBoss.get(bossId);

            if (players == null) {
                continue;
            }

            // Players are looked up by UUID on the server's player list; one who has logged out
            // yields null and is dropped.
            players.removeIf(playerId -> {
                ServerPlayer player = level.getServer()
                        .getPlayerList()
                        .getPlayer(playerId);

                if (player == null || player.isRemoved() || player.isDeadOrDying()) {
                    return true;
                }

                if (player.level() != level) {
                    return true;
                }

                return player.distanceToSqr(boss) > maxDistanceSqr;
            });

            if (players.isEmpty()) {
                playersByBoss.remove(bossId);
                bosses.remove(bossId);
            }
        }
    }
}
