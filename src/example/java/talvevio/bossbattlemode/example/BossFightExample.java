/*
 * Starts the mod on a config folder, hooks its event class to a new bus, then scripts a fight by
 * posting the events a host would: a damage event before each hit lowers health, a death event
 * once health is zero, and a post-tick event after each server tick. The static fields are set in
 * main and read by hurt and report, so those helpers work only after main has spawned the boss.
 * After each step, report prints the boss's health and tracked fighters, then empties every
 * player's chat.
 */
package talvevio.bossbattlemode.example;

import talvevio.bossbattlemode.BossBattleMode;
import talvevio.bossbattlemode.events.BossBattleModeEvents;

import java.nio.file.Path;
import java.util.List;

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
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Plays the host's part: loads the mod as NeoForge does, then plays one boss fight as the game
 * would, posting its events. What it prints follows the config file, which the mod writes on the
 * first run.
 */
public class BossFightExample {

    /**
     * Shared by main, hurt and report; all three stay null until main assigns them.
     */
    private static MinecraftServer server;
    private static IEventBus bus;
    private static LivingEntity wither;

    public static void main(String[] args) {
        Path configFolder = Path.of(args.length > 0 ? args[0] : "run/config");
        // The constructor has to run first: it fills BossBattleMode.config and combatTracker,
        // which the print below and report read.
        new BossBattleMode(new ModContainer(BossBattleMode.MOD_ID, configFolder));
        bus = BusBuilder.builder().build();
        // Registering the class subscribes its static handlers, so no instance of
        // BossBattleModeEvents is needed.
        bus.register(BossBattleModeEvents.class);
        System.out.printf("Config %s: enabled %s, distance %d, mode %s%n",
                configFolder.resolve(BossBattleMode.MOD_ID + "-common.toml"), BossBattleMode.config.isEnabled(),
                BossBattleMode.config.getDistance(), BossBattleMode.config.getMode());

        server = new MinecraftServer();
        ServerLevel level = server.createLevel();
        // Registered under minecraft:wither so the config's boss list, which holds that id by
        // default, matches it; the wolf and arrow types stay unregistered.
        EntityType<LivingEntity> witherType = BuiltInRegistries.ENTITY_TYPE
                .register(new ResourceLocation("minecraft", "wither"), new EntityType<>());
        wither = spawn(level, new LivingEntity(witherType, level, "Wither", 300.0F), 0);
        ServerPlayer alex = spawn(level, new ServerPlayer(level, "Alex"), 3);
        ServerPlayer steve = spawn(level, new ServerPlayer(level, "Steve"), 6);
        TamableAnimal wolf = spawn(level, new TamableAnimal(new EntityType<>(), level, "Wolf", 40.0F), 2);
        // Taming ties the wolf to Steve, so its bite below is credited to him.
        wolf.tame(steve);
        AbstractArrow arrow = spawn(level, new AbstractArrow(new EntityType<>(), level, "Arrow"), 1);
        arrow.setOwner(steve);
        report("The fight begins");

        hurt(new DamageSource(alex, alex), 30.0F);
        report("Alex hits the Wither with a sword");
        hurt(new DamageSource(wolf, wolf), 8.0F);
        report("Steve's wolf bites the Wither");
        hurt(new DamageSource(steve, arrow), 9.0F);
        report("Steve's arrow hits the Wither");

        // On the default RPG mode the boss, at 253 after 30, 8 and 9 damage, heals 10% of its
        // maximum 300, to 283, as Alex dies.
        alex.setHealth(0.0F);
        bus.post(new LivingDeathEvent(alex));
        report("Alex dies next to the Wither");

        steve.setPos(150, 0, 0);
        // Steve is 150 blocks off, past the default 64, but the tracker drops him only on the
        // twentieth tick, so fewer ticks would leave him in.
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer();
            bus.post(new ServerTickEvent.Post(server));
        }
        report("Steve runs 150 blocks away and 20 ticks pass");
    }

    private static <T extends Entity> T spawn(ServerLevel level, T entity, double x) {
        entity.setPos(x, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * The mod sees the damage before it lowers the boss's health, as in the game.
     */
    private static void hurt(DamageSource source, float damage) {
        bus.post(new LivingDamageEvent.Pre(wither, new DamageContainer(source, damage)));
        wither.setHealth(wither.getHealth() - damage);
    }

    private static void report(String step) {
        List<String> fighters = BossBattleMode.combatTracker.getPlayers(wither).stream()
                .map(id -> server.getPlayerList().getPlayer(id).getDisplayName().getString())
                .sorted()
                .toList();
        System.out.printf("%s: Wither %.0f/%.0f, in the fight: %s%n",
                step, wither.getHealth(), wither.getMaxHealth(), fighters);
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                player.receivedMessages().forEach(message -> System.out.printf("  %s reads: %s%n",
                        player.getDisplayName().getString(), message.getString()));
                // Clearing after printing makes each report show only the chat since the previous
                // step.
                player.receivedMessages().clear();
            }
        }
    }
}
