/*
 * Records which players damage bosses listed in the config and heals a boss when one of its
 * tracked players dies near it. The damage handler works out the responsible player from the
 * damage source and adds that player to the shared `BossBattleMode.combatTracker` under the boss.
 * The death handler reads the same tracker, removes the dead player, heals each nearby tracked
 * boss according to the configured `CombatMode`, and messages that boss's participants. A server
 * tick handler asks the tracker to clean up each level once every 20 ticks. Every handler returns
 * early when the config or tracker is null or the mode is disabled.
 */
package talvevio.bossbattlemode.events;

import talvevio.bossbattlemode.BossBattleMode;
import talvevio.bossbattlemode.combat.CombatTracker;
import talvevio.bossbattlemode.config.BossBattleModeConfig;
import talvevio.bossbattlemode.config.CombatMode;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = BossBattleMode.MOD_ID)
public class BossBattleModeEvents {

    /**
     * Reflection lookups are cached per runtime class, with one map for each method name, so each
     * class is looked up at most once per name (barring concurrent first lookups, which only
     * repeat the same work).
     */
    private static final Map<Class<?>, Method> PLAYER_METHOD_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> OWNER_METHOD_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> PLAYER_OWNER_METHOD_CACHE = new ConcurrentHashMap<>();
    /**
     * Marks "this class has no such method" in the caches, because a ConcurrentHashMap cannot hold
     * null values.
     */
    private static final Method NO_METHOD;

    static {
        try {
            // The marker method is declared just below, so this lookup failing would mean the
            // class itself is broken; rethrowing makes class initialisation fail.
            NO_METHOD = BossBattleModeEvents.class.getDeclaredMethod("noMethodMarker");
        } catch (NoSuchMethodException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Never called; it exists only to supply the Method object used as the sentinel.
     */
    private static void noMethodMarker() {
    }

    // ===== 受伤 =====
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // The handler runs at LOWEST priority, so by now other handlers have already changed the
        // damage and `getNewDamage` holds the final amount.
        LivingEntity boss = event.getEntity();
        BossBattleModeConfig config = BossBattleMode.config;

        if (config == null || !config.isEnabled()) {
            return;
        }
        if (!isConfiguredBoss(boss, config)) {
            return;
        }

        // 免疫 / 护盾：本次伤害未生效时不记录
        if (event.getContainer().getNewDamage() <= 0.0F) {
            return;
        }

        // Both the credited source entity and the direct entity are passed in, because either one
        // may be the player, a pet, or a projectile.
        Player player = findTrueSource(event.getContainer().getSource().getEntity(),
                event.getContainer().getSource().getDirectEntity());
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (serverPlayer.level().isClientSide()) {
            return;
        }

        CombatTracker tracker = BossBattleMode.combatTracker;
        if (tracker == null) {
            return;
        }
        tracker.addPlayer(boss, serverPlayer);
    }

    // ===== 死亡 =====
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) {
            return;
        }
        if (deadPlayer.level().isClientSide()) {
            return;
        }
        BossBattleModeConfig config = BossBattleMode.config;
        CombatTracker tracker = BossBattleMode.combatTracker;
        if (config == null || tracker == null || !config.isEnabled()) {
            return;
        }
        if (!(deadPlayer.level() instanceof ServerLevel level)) {
            return;
        }

        // Comparing squared distances avoids a square root; for example, a distance of 16 gives
        // 256.
        double maxDistance = config.getDistance();
        double maxDistanceSqr = maxDistance * maxDistance;

        // The inflated box is a cube, so its corners lie up to about 1.7 times the distance away;
        // the exact check below trims those.
        List<LivingEntity> nearbyBosses = level.getEntitiesOfClass(
                LivingEntity.class,
                deadPlayer.getBoundingBox().inflate(maxDistance),
                candidate -> isConfiguredBoss(candidate, config)
        );

        for (LivingEntity boss : nearbyBosses) {
            // Bosses this player never damaged are left alone.
            if (!tracker.containsPlayer(boss, deadPlayer)) {
                continue;
            }

            // 死亡瞬间再确认位置，防止边缘误算
            if (deadPlayer.distanceToSqr(boss) > maxDistanceSqr) {
                // A tracked player who dies out of range is dropped from the boss without healing
                // it.
                tracker.removePlayer(boss, deadPlayer);
                continue;
            }

            Set<UUID> participantsBeforeDeath = tracker.getPlayers(boss);

            // 先移出死亡玩家，再处理恢复（避免把死亡玩家存活集合算进去）
            tracker.removePlayer(boss, deadPlayer);
            // DARKSOULS always heals fully. MMORPG heals fully only when no tracked players
            // remain, and otherwise heals 10%. RPG always heals 10%. Any other mode only removes
            // the player.
            CombatMode mode = config.getMode();
            if (mode == CombatMode.DARKSOULS) {
                boss.setHealth(boss.getMaxHealth());
                sendMessageToParticipants(level, participantsBeforeDeath, createHealMessage(boss, 100));
            } else if (mode == CombatMode.MMORPG) {
                // The count is taken after the removal, so zero means the dead player was the last
                // participant.
                if (tracker.getPlayerCount(boss) == 0) {
                    boss.setHealth(boss.getMaxHealth());
                    sendMessageToParticipants(level, participantsBeforeDeath, createHealMessage(boss, 100));
                } else {
                    healBossByTenPercent(boss);
                    sendMessageToParticipants(level, participantsBeforeDeath, createHealMessage(boss, 10));
                }
            } else if (mode == CombatMode.RPG) {
                healBossByTenPercent(boss);
                sendMessageToParticipants(level, participantsBeforeDeath, createHealMessage(boss, 10));
            }
        }
    }

    // ===== 定时清理 =====
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        BossBattleModeConfig config = BossBattleMode.config;
        CombatTracker tracker = BossBattleMode.combatTracker;
        if (config == null || tracker == null || !config.isEnabled()) {
            return;
        }
        // Runs once in every 20 server ticks, which is one second at the normal 20 ticks per
        // second.
        if (event.getServer().getTickCount() % 20 != 0) {
            return;
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            tracker.cleanup(level, config.getDistance());
        }
    }

    /**
     * The heal is clamped to the maximum; for example, with max 200 and health 190, the heal of 20
     * gives min(210, 200) = 200.
     */
    private static void healBossByTenPercent(LivingEntity boss) {
        float maxHealth = boss.getMaxHealth();
        float healAmount = maxHealth * 0.1F;
        boss.setHealth(Math.min(boss.getHealth() + healAmount, maxHealth));
    }

    /**
     * The translation key receives two arguments: the boss name in dark red and the percentage in
     * bold red.
     */
    private static Component createHealMessage(LivingEntity boss, int percentage) {
        return Component.translatable("message.bossbattlemode.boss_healed",
                boss.getDisplayName().copy().withStyle(ChatFormatting.DARK_RED),
                Component.literal(String.valueOf(percentage)).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
        ).withStyle(ChatFormatting.DARK_RED);
    }

    /**
     * Players are looked up by UUID; those offline (null) or in another dimension than the boss's
     * level are skipped.
     */
    private static void sendMessageToParticipants(ServerLevel level, Set<UUID> participants, Component message) {
        for (UUID playerId : participants) {
            ServerPlayer participant = level.getServer().getPlayerList().getPlayer(playerId);
            if (participant == null || participant.level() != level) {
                continue;
            }
            participant.sendSystemMessage(message);
        }
    }

    /**
     * Matching is by the registry id string, such as "minecraft:wither", against the configured
     * list; a null id matches nothing.
     */
    private static boolean isConfiguredBoss(LivingEntity entity, BossBattleModeConfig config) {
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return entityId != null && config.getBossList().contains(entityId.toString());
    }

    @Nullable
    private static Player findTrueSource(@Nullable Entity attacker, @Nullable Entity direct) {
        if (attacker instanceof Player player) {
            return player;
        }
        if (direct instanceof Player directPlayer) {
            return directPlayer;
        }

        Player owner = findOwner(attacker);
        if (owner != null) {
            return owner;
        }

        owner = findOwner(direct);
        if (owner != null) {
            return owner;
        }

        if (attacker instanceof Projectile projectile) {
            Entity ownerEntity = projectile.getOwner();
            if (ownerEntity instanceof Player ownerPlayer) {
                return ownerPlayer;
            }

            owner = findOwner(ownerEntity);
            if (owner != null) {
                return owner;
            }
        }
        if (direct instanceof Projectile directProjectile) {
            Entity ownerEntity = directProjectile.getOwner();
            if (ownerEntity instanceof Player ownerPlayer) {
                return ownerPlayer;
            }

            owner = findOwner(ownerEntity);
            if (owner != null) {
                return owner;
            }
        }

        if (attacker instanceof AbstractArrow arrow && arrow.getOwner() instanceof Player arrowOwner) {
            return arrowOwner;
        }
        if (direct instanceof AbstractArrow directArrow && directArrow.getOwner() instanceof Player directArrowOwner) {
            return directArrowOwner;
        }

        Player projectileShooter = getProjectileShooter(attacker);
        if (projectileShooter != null) {
            return projectileShooter;
        }
        return getProjectileShooter(direct);
    }

    @Nullable
    private static Player getProjectileShooter(@Nullable Entity entity) {
        if (entity instanceof Projectile projectile) {
            Entity owner = projectile.getOwner();
            if (owner instanceof Player player) {
                return player;
            }
            return findOwner(owner);
        }
        return null;
    }

    @Nullable
    private static Player findOwner(@Nullable Entity entity) {
        if (entity == null) {
            return null;
        }

        UUID ownerUUID = resolveOwnerUUID(entity);
        if (ownerUUID == null) {
            return null;
        }

        if (entity.level() instanceof ServerLevel serverLevel) {
            return serverLevel.getServer().getPlayerList().getPlayer(ownerUUID);
        }
        return null;
    }

    @Nullable
    private static UUID resolveOwnerUUID(Entity entity) {
        if (entity instanceof TamableAnimal pet && pet.isTame()) {
            UUID ownerUUID = pet.getOwnerUUID();
            if (ownerUUID != null) {
                return ownerUUID;
            }
            LivingEntity owner = pet.getOwner();
            if (owner != null) {
                return owner.getUUID();
            }
        }

        if (entity instanceof OwnableEntity ownable) {
            UUID ownerUUID = ownable.getOwnerUUID();
            if (ownerUUID != null) {
                return ownerUUID;
            }
            Entity owner = ownable.getOwner();
            if (owner != null) {
                return owner.getUUID();
            }
        }

        return tryResolveOwnerByReflection(entity);
    }

    @Nullable
    private static UUID tryResolveOwnerByReflection(Entity entity) {
        UUID uuid = invokeCachedOwnerMethod(entity, "getPlayer", PLAYER_METHOD_CACHE);
        if (uuid != null) {
            return uuid;
        }

        uuid = invokeCachedOwnerMethod(entity, "getOwner", OWNER_METHOD_CACHE);
        if (uuid != null) {
            return uuid;
        }

        return invokeCachedOwnerMethod(entity, "getPlayerOwner", PLAYER_OWNER_METHOD_CACHE);
    }

    @Nullable
    private static UUID invokeCachedOwnerMethod(Entity entity, String methodName, Map<Class<?>, Method> cache) {
        try {
            Class<?> entityClass = entity.getClass();
            Method method = cache.get(entityClass);
            if (method == null) {
                try {
                    method = entityClass.getMethod(methodName);
                } catch (NoSuchMethodException exception) {
                    method = NO_METHOD;
                }
                cache.put(entityClass, method);
            }

            // The cached value is compared by identity against the sentinel, so a class without
            // the method is skipped without invoking anything.
            if (method == NO_METHOD) {
                return null;
            }

            Object result = method.invoke(entity);
            if (result instanceof Player player) {
                return player.getUUID();
            }
            if (result instanceof Entity ownerEntity) {
                return ownerEntity.getUUID();
            }
            if (result instanceof UUID uuid) {
                return uuid;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
