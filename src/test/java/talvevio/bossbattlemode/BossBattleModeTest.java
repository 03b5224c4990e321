/*
 * Every test but the two on the config file goes through start, which rebuilds the bus, server and
 * level on each call and rereads the static tracker, so calling it again reloads the settings from
 * scratch. The hit, die and tick helpers keep the host's order: the damage event before health
 * drops, health at zero before the death event, and the server tick before the post-tick event.
 * The tests check config correction, crediting hits directly or through pets, projectiles and
 * owner methods, the heal on a death, removal by distance and the tracker's calls.
 */
package talvevio.bossbattlemode;

import talvevio.bossbattlemode.combat.CombatTracker;
import talvevio.bossbattlemode.config.CombatMode;
import talvevio.bossbattlemode.events.BossBattleModeEvents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod as the host does, on a config file of each test's own, and plays a fight on the
 * stand-in by posting the game's events.
 */
class BossBattleModeTest {

    /**
     * Registered once per class, under ids the tests rely on: the config lists minecraft:wither,
     * while minecraft:zombie has a key but is never listed.
     */
    private static final EntityType<LivingEntity> WITHER = BuiltInRegistries.ENTITY_TYPE
            .register(new ResourceLocation("minecraft", "wither"), new EntityType<>());
    private static final EntityType<LivingEntity> ZOMBIE = BuiltInRegistries.ENTITY_TYPE
            .register(new ResourceLocation("minecraft", "zombie"), new EntityType<>());

    /**
     * JUnit injects a new temporary folder for each test, so one test's config file never reaches
     * another.
     */
    @TempDir
    Path configFolder;

    private IEventBus bus;
    private MinecraftServer server;
    private ServerLevel level;
    private LivingEntity boss;
    private ServerPlayer alex;
    private ServerPlayer steve;
    private CombatTracker tracker;

    /**
     * Starts the mod on a config file listing the wither, plus the given lines, with the boss at 0
     * and two players near it.
     */
    private void start(String... configLines) throws IOException {
        // The boss list always comes first and extra lines follow after a newline, so
        // start("distance = 16") writes two lines and start() only one.
        Files.writeString(configFolder.resolve("bossbattlemode-common.toml"),
                "bossList = [\"minecraft:wither\"]\n" + String.join("\n", configLines));
        // Constructing the mod replaces the static config and tracker, so the tracker is read only
        // after it.
        new BossBattleMode(new ModContainer(BossBattleMode.MOD_ID, configFolder));
        tracker = BossBattleMode.combatTracker;
        bus = BusBuilder.builder().build();
        bus.register(BossBattleModeEvents.class);
        server = new MinecraftServer();
        level = server.createLevel();
        boss = spawn(level, new LivingEntity(WITHER, level, "Wither", 300.0F), 0);
        alex = spawn(level, new ServerPlayer(level, "Alex"), 3);
        steve = spawn(level, new ServerPlayer(level, "Steve"), 5);
    }

    private static <T extends Entity> T spawn(ServerLevel level, T entity, double x) {
        entity.setPos(x, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    private void hit(LivingEntity target, Entity attacker, Entity direct, float damage) {
        // The full damage is taken off after the event, whatever the mod did with the container; a
        // hit of 0 stands for blocked damage.
        bus.post(new LivingDamageEvent.Pre(target, new DamageContainer(new DamageSource(attacker, direct), damage)));
        target.setHealth(target.getHealth() - damage);
    }

    private void die(ServerPlayer player) {
        player.setHealth(0.0F);
        bus.post(new LivingDeathEvent(player));
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
            bus.post(new ServerTickEvent.Post(server));
        }
    }

    @Test
    void settingsAreReadFromTheFileAndCorrected() throws IOException {
        Files.writeString(configFolder.resolve("bossbattlemode-common.toml"),
                "enabled = false\ndistance = 500\nmode = \"DARKSOULS\"\nbossList = [\"minecraft:warden\", 7]");
        new BossBattleMode(new ModContainer(BossBattleMode.MOD_ID, configFolder));

        assertFalse(BossBattleMode.config.isEnabled());
        assertEquals(128, BossBattleMode.config.getDistance());
        assertEquals(List.of("minecraft:warden"), BossBattleMode.config.getBossList());
        assertEquals(CombatMode.DARKSOULS, BossBattleMode.config.getMode());
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() throws IOException {
        // A folder that does not exist yet, so the mod must create it as well as the file.
        Path folder = configFolder.resolve("new");
        new BossBattleMode(new ModContainer(BossBattleMode.MOD_ID, folder));

        String written = Files.readString(folder.resolve("bossbattlemode-common.toml"));
        // The written file carries its comment lines and the default mode, RPG.
        assertTrue(written.contains("# Select the combat mode.") && written.contains("mode = \"RPG\""));
        assertEquals(64, BossBattleMode.config.getDistance());
        assertTrue(BossBattleMode.config.getBossList().contains("minecraft:wither"));
    }

    @Test
    void playerWhoHitsTheBossJoinsTheFight() throws IOException {
        start();
        hit(boss, alex, alex, 10.0F);

        assertTrue(tracker.containsPlayer(boss, alex));
        assertFalse(tracker.containsPlayer(boss, steve));
    }

    @Test
    void participantDeathHealsTheBossAndTellsTheFightersInItsLevel() throws IOException {
        start();
        // A second level; its player hits the boss too but is not in the boss's level.
        ServerLevel nether = server.createLevel();
        ServerPlayer farAway = spawn(nether, new ServerPlayer(nether, "Notch"), 0);
        hit(boss, alex, alex, 50.0F);
        hit(boss, steve, steve, 50.0F);
        hit(boss, farAway, farAway, 50.0F);

        // Three 50-point hits took the boss from 300 to 150; Alex's death heals 10% of the maximum
        // 300, giving 180.
        die(alex);

        assertEquals(180.0F, boss.getHealth());
        assertFalse(tracker.containsPlayer(boss, alex));
        // The dead Alex is told too, being still in the boss's level; Notch, in the other level,
        // hears nothing.
        for (ServerPlayer player : List.of(alex, steve)) {
            assertEquals("Wither restored 10% of its health!", player.receivedMessages().get(0).getString());
        }
        assertTrue(farAway.receivedMessages().isEmpty());
    }

    @Test
    void everyTwentiethTickPlayersBeyondTheDistanceLeave() throws IOException {
        start("distance = 16");
        hit(boss, alex, alex, 10.0F);
        hit(boss, steve, steve, 10.0F);
        // Steve ends 17 blocks from the boss, one past the distance of 16, while Alex stays at 3.
        steve.setPos(17, 0, 0);

        // Nineteen ticks leave Steve tracked; the check runs on the twentieth.
        tick(19);
        assertTrue(tracker.containsPlayer(boss, steve));
        tick(1);
        assertFalse(tracker.containsPlayer(boss, steve));
        assertTrue(tracker.containsPlayer(boss, alex));
    }

    @Test
    void trackerCallsForOtherCodeEndTracking() throws IOException {
        start();
        LivingEntity otherBoss = spawn(level, new LivingEntity(WITHER, level, "Wither", 300.0F), 4);
        hit(boss, alex, alex, 10.0F);
        hit(boss, steve, steve, 10.0F);
        hit(otherBoss, alex, alex, 10.0F);
        // Taken before the removals; the assertion after them shows it kept both ids, so
        // getPlayers gives a copy, not a live view.
        Set<UUID> before = tracker.getPlayers(boss);

        // Removes Alex from every boss: the second boss, which only he had hit, ends with no
        // players.
        tracker.removePlayerFromAllBosses(alex);
        assertEquals(Set.of(steve.getUUID()), tracker.getPlayers(boss));
        assertEquals(0, tracker.getPlayerCount(otherBoss));
        assertEquals(Set.of(alex.getUUID(), steve.getUUID()), before);

        tracker.removeBoss(boss);
        assertFalse(tracker.containsPlayer(boss, steve));
    }

    /**
     * Reflection finds these, as it would a modded entity's own owner method.
     */
    public static class Summon extends Entity {
        private final Player player;

        public Summon(Level level, Player player) {
            super(new EntityType<>(), level, "Summon");
            this.player = player;
        }

        /**
         * A getter named getPlayer returning a Player, unlike Golem's getOwner returning an Entity
         * and Familiar's getPlayerOwner returning a UUID.
         */
        public Player getPlayer() {
            return player;
        }
    }

    /**
     * Neither a Projectile nor an OwnableEntity, so its getOwner is reachable only by looking the
     * method up.
     */
    public static class Golem extends Entity {
        private final Entity owner;

        public Golem(Level level, Entity owner) {
            super(new EntityType<>(), level, "Golem");
            this.owner = owner;
        }

        public Entity getOwner() {
            return owner;
        }
    }

    public static class Familiar extends Entity {
        private final UUID ownerId;

        public Familiar(Level level, UUID ownerId) {
            super(new EntityType<>(), level, "Familiar");
            this.ownerId = ownerId;
        }

        public UUID getPlayerOwner() {
            return ownerId;
        }
    }

    @Test
    void damageByPetsProjectilesAndModdedEntitiesCreditsTheirPlayer() throws IOException {
        start();
        TamableAnimal wolf = spawn(level, new TamableAnimal(new EntityType<>(), level, "Wolf", 40.0F), 1);
        wolf.tame(alex);
        // The wolf is both causing and direct entity; its tamer Alex is credited.
        hit(boss, wolf, wolf, 5.0F);
        assertTrue(tracker.containsPlayer(boss, alex));

        Projectile arrow = spawn(level, new AbstractArrow(new EntityType<>(), level, "Arrow"), 1);
        arrow.setOwner(steve);
        // No causing entity; only the arrow's owner can name Steve.
        hit(boss, null, arrow, 5.0F);
        assertTrue(tracker.containsPlayer(boss, steve));

        ServerPlayer[] players = new ServerPlayer[4];
        for (int i = 0; i < players.length; i++) {
            players[i] = spawn(level, new ServerPlayer(level, "Player " + i), 2);
        }
        TamableAnimal cat = spawn(level, new TamableAnimal(new EntityType<>(), level, "Cat", 10.0F), 1);
        cat.tame(players[0]);
        Projectile hairball = spawn(level, new Projectile(new EntityType<>(), level, "Hairball"), 1);
        // The hairball's owner is the cat and the cat's owner is players[0], so crediting takes
        // two steps.
        hairball.setOwner(cat);
        hit(boss, hairball, hairball, 5.0F);
        // These entities are never added to the level; each is found only as the damage's direct
        // entity.
        hit(boss, null, new Summon(level, players[1]), 5.0F);
        hit(boss, null, new Golem(level, players[2]), 5.0F);
        hit(boss, null, new Familiar(level, players[3].getUUID()), 5.0F);
        for (ServerPlayer player : players) {
            assertTrue(tracker.containsPlayer(boss, player), player.getDisplayName().getString());
        }
    }

    @Test
    void nothingIsTrackedForBlockedDamageOtherEntitiesOrWhenDisabled() throws IOException {
        start();
        // The zombie's type is registered but not listed; the modded type has no registry key at
        // all.
        LivingEntity zombie = spawn(level, new LivingEntity(ZOMBIE, level, "Zombie", 20.0F), 1);
        LivingEntity unregistered = spawn(level, new LivingEntity(new EntityType<>(), level, "Modded", 20.0F), 1);
        // Zero damage counts as blocked, so even the boss gains no fighter.
        hit(boss, alex, alex, 0.0F);
        hit(zombie, alex, alex, 5.0F);
        hit(unregistered, alex, alex, 5.0F);
        assertEquals(0, tracker.getPlayerCount(boss) + tracker.getPlayerCount(zombie) + tracker.getPlayerCount(unregistered));

        // Restarting rebuilds the boss and tracker, so this hit lands on a new boss with tracking
        // disabled.
        start("enabled = false");
        hit(boss, alex, alex, 5.0F);
        assertFalse(tracker.containsPlayer(boss, alex));
    }

    private float healthAfterDeath(String mode, float health, boolean steveFights) throws IOException {
        start("mode = \"" + mode + "\"");
        // One-point hits only join the fight; the health is then set so each mode starts its heal
        // from a known value.
        hit(boss, alex, alex, 1.0F);
        if (steveFights) {
            hit(boss, steve, steve, 1.0F);
        }
        boss.setHealth(health);
        die(alex);
        return boss.getHealth();
    }

    @Test
    void eachModeHealsByItsOwnRule() throws IOException {
        // RPG: 295 plus 10% of 300 would pass the maximum, so health stops at 300. MMORPG gives
        // 130 from 100 with Steve still fighting but full health with no one left; DARKSOULS gives
        // full health either way.
        assertEquals(300.0F, healthAfterDeath("RPG", 295.0F, true));
        assertEquals(130.0F, healthAfterDeath("MMORPG", 100.0F, true));
        assertEquals(300.0F, healthAfterDeath("MMORPG", 100.0F, false));
        assertEquals(300.0F, healthAfterDeath("DARKSOULS", 100.0F, true));
    }

    @Test
    void deathBeyondTheDistanceOnlyLeavesTheFight() throws IOException {
        start("distance = 16");
        // The boss at (14, 0, 14) and Alex at the origin end up about 19.8 blocks apart, past the
        // distance of 16.
        boss.setPos(14, 0, 14);
        hit(boss, alex, alex, 100.0F);
        alex.setPos(0, 0, 0);

        // The 100-point hit left 200; dying this far away removes Alex without healing the boss or
        // sending him chat.
        die(alex);

        assertEquals(200.0F, boss.getHealth());
        assertFalse(tracker.containsPlayer(boss, alex));
        assertTrue(alex.receivedMessages().isEmpty());
    }

    @Test
    void cleanupDropsDeadOrRemovedBossesAndLeavesOtherLevelsAlone() throws IOException {
        start();
        // One boss is killed by zeroing its health and another discarded below; the third is in a
        // second level, 100 blocks along x.
        LivingEntity removedBoss = spawn(level, new LivingEntity(WITHER, level, "Wither", 300.0F), 1);
        ServerLevel nether = server.createLevel();
        LivingEntity netherBoss = spawn(nether, new LivingEntity(WITHER, nether, "Wither", 300.0F), 100);
        hit(boss, alex, alex, 10.0F);
        hit(removedBoss, alex, alex, 10.0F);
        hit(netherBoss, alex, alex, 10.0F);
        boss.setHealth(0.0F);
        removedBoss.discard();

        // Cleaning the first level drops the dead and the discarded boss but leaves the other
        // level's boss alone.
        tracker.cleanup(level, 64);
        assertEquals(0, tracker.getPlayerCount(boss) + tracker.getPlayerCount(removedBoss));
        assertTrue(tracker.containsPlayer(netherBoss, alex));

        // Cleaning the second level drops Alex, who is in another level and 100 blocks from that
        // boss.
        tracker.cleanup(nether, 64);
        assertFalse(tracker.containsPlayer(netherBoss, alex));
    }
}
