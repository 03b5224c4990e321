/*
 * Declares the mod's common config settings on one shared static builder: an on/off switch, a
 * distance limit, a list of entity ID strings and a combat mode. The static fields initialize in
 * textual order, each define call adding its key to the builder, and the last one builds the
 * finished spec that the mod constructor registers. Instance getters then read current values from
 * that spec, so every instance of this class reports the same settings. The default IDs are
 * written as a namespace and a path joined by a colon.
 */
package talvevio.bossbattlemode.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds no instance state; its getters only wrap the static config values, so creating more than
 * one instance changes nothing and each sees the same settings.
 */
public class BossBattleModeConfig {

    /**
     * Shared by every definition below; each define call adds its key to this builder, and only
     * keys defined before the build call at the end are part of the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Boolean key enabled with default true; the comment text is written above the key in the
     * config file.
     */
    private static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable or disable Boss Battle Mode.")
            .define("enabled", true);

    /**
     * Integer key distance with default 64, held by the spec to the range 1 to 128 inclusive.
     * CombatTracker.cleanup squares its distance argument, so the largest allowed value gives
     * 16384.
     */
    private static final ModConfigSpec.IntValue DISTANCE = BUILDER
            .comment("Maximum distance in blocks between a player and a boss while the player is in combat.")
            .defineInRange("distance", 64, 1, 128);

    /**
     * List key bossList. The default comes from a supplier that builds a fresh mutable list on
     * each call, so a change to one copy of the default can't reach another. The validator accepts
     * any String element, so neither spelling nor the namespace:path shape is checked here, and an
     * ID naming an entity that does not exist simply stays in the list.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BOSS_LIST = BUILDER
            .comment(
                    "List of boss entity IDs that can trigger the combat reset mechanic."
            )
            .defineList(
                    "bossList",
                    () -> new ArrayList<>(List.of(
                            // Vanilla
                            "minecraft:ender_dragon",
                            "minecraft:warden",
                            "minecraft:wither",
                            "minecraft:elder_guardian",

                            // Iron's Spellbooks
                            "irons_spellbooks:dead_king",
                            "irons_spellbooks:fire_boss",

                            // Mowzie's Mobs
                            "mowziesmobs:umvuthi",
                            "mowziesmobs:ferrous_wroughtnaut",
                            "mowziesmobs:frostmaw",

                            // Block Factorys Bosses
                            "block_factorys_bosses:yeti",
                            "block_factorys_bosses:sandworm",
                            "block_factorys_bosses:infernal_dragon",
                            "block_factorys_bosses:underworld_knight",

                            // Dungeons & Combat
                            "dungeons_and_combat:kamath",
                            "dungeons_and_combat:sunleia",

                            // Cataclysm
                            "cataclysm:ancient_remnant",
                            "cataclysm:ender_golem",
                            "cataclysm:ender_guardian",
                            "cataclysm:ignis",
                            "cataclysm:maledictus",
                            "cataclysm:netherite_monstrosity",
                            "cataclysm:scylla",
                            "cataclysm:the_harbinger",
                            "cataclysm:the_leviathan",

                            // Aquamirae
                            "aquamirae:captain_cornelia",

                            // Terramity
                            "terramity:gob",
                            "terramity:gundalf",
                            "terramity:super_sniffer",
                            "terramity:trial_guardian",
                            "terramity:ultra_sniffer",
                            "terramity:virtue",
                            "terramity:duskrok",

                            // Aether
                            "aether:valkyrie_queen",
                            "aether:slider",
                            "aether:sun_spirit",
                            "lost_aether_content:aerwhale_king",
                            "deep_aether:eots_controller",
                            "deep_aether:eots_segment",
                            "ancient_aether:mutated_aechor_plant",

                            // Blue Skies
                            "blue_skies:summoner",
                            "blue_skies:alchemist",

                            // Meet Your Fight
                            "meetyourfight:swampjaw",
                            "meetyourfight:bellringer",
                            "meetyourfight:dame_fortuna",
                            "meetyourfight:rosalyne",

                            "eeeabsmobs:nameless_guardian",

                            // DivineRPG
                            "divinerpg:king_of_scorchers",
                            "divinerpg:the_watcher",
                            "divinerpg:ancient_entity",
                            "divinerpg:hive_queen",
                            "divinerpg:quadro",
                            "divinerpg:lady_luna",
                            "divinerpg:wreck",
                            "divinerpg:raglok",
                            "divinerpg:reyvor",
                            "divinerpg:karot",
                            "divinerpg:vamacheron",
                            "divinerpg:soul_fiend",
                            "divinerpg:twilight_demon",
                            "divinerpg:parasecta",
                            "divinerpg:dramix",

                            // Soul's Weapons
                            "soulsweapons:accursed_lord_boss",
                            "soulsweapons:chaos_monarch",
                            "soulsweapons:day_stalker",
                            "soulsweapons:night_prowler",
                            "soulsweapons:moonknight",
                            "soulsweapons:night_shade",
                            "soulsweapons:draugr_boss",
                            "soulsweapons:returning_knight",

                            // Foolish
                            "foolish:astralis",
                            "foolish:timewelder",
                            "foolish:pyre",
                            "foolish:sacilic_abomination",
                            "foolish:scarlant_queen",
                            "foolish:terrorflora",
                            "foolish:thunderbird",
                            "foolish:wendigrudge",
                            "foolish:varmint_king",
                            "foolish:thrasher",
                            "foolish:charm_of_carnage_spawning",

                            // Legendary Monsters
                            "legendary_monsters:annihilation_pursuer",
                            "legendary_monsters:posessed_paladin",
                            "legendary_monsters:the_obliterator",
                            "legendary_monsters:overgrown_colossus",
                            "legendary_monsters:ancient_guardian",
                            "legendary_monsters:skeletosaurus",
                            "legendary_monsters:withered_abomination",
                            "legendary_monsters:dune_sentinel",
                            "legendary_monsters:frostbitten_golem",
                            "legendary_monsters:cloud_golem",
                            "legendary_monsters:resurrected_knight",
                            "legendary_monsters:beheaded_knight",

                            // Bosses of Mass Destruction
                            "bosses_of_mass_destruction:gauntlet",
                            "bosses_of_mass_destruction:lich",
                            "bosses_of_mass_destruction:obsidilith",
                            "bosses_of_mass_destruction:void_blossom",

                            // Twilight Forest
                            "twilightforest:hydra",
                            "twilightforest:ur_ghast",
                            "twilightforest:alpha_yeti",
                            "twilightforest:snow_queen",
                            "twilightforest:knight_phantom",
                            "twilightforest:minoshroom",
                            "twilightforest:lich",
                            "twilightforest:naga",
                            "twilightforest:plateau_boss",

                            // Alex's Caves
                            "alexscaves:luxtructosaurus",
                            "alexscaves:forsaken",
                            "alexscaves:tremorsaurus",
                            "alexscaves:magnetron",
                            "alexscaves:hullbreaker",

                            // Alex's Mobs
                            "alexsmobs:void_worm",

                            // Terra Entity
                            "terra_entity:skeletron",
                            "terra_entity:queen_bee",
                            "terra_entity:eater_of_worlds",
                            "terra_entity:eye_of_cthulhu",
                            "terra_entity:king_slime",
                            "terra_entity:brain_fake",
                            "terra_entity:eater_of_worlds_segment",
                            "terra_entity:hill_of_flesh",
                            "terra_entity:wall_of_flesh",
                            "terra_entity:brain_of_cthulhu",

                            // Stalwart Dungeons
                            "stalwart_dungeons:nether_keeper",
                            "stalwart_dungeons:awful_ghast",
                            "stalwart_dungeons:shelterer",

                            // Monster Expansion
                            "monsterexpansion:rakoth",
                            "monsterexpansion:leivekilth",
                            "monsterexpansion:rhyza",
                            "monsterexpansion:skrythe",

                            // Call of Yucutan
                            "call_of_yucutan:ah_puch",
                            "call_of_yucutan:kukulkan",

                            // Companions
                            "companions:sacred_pontiff",

                            // Conjurer Illager
                            "conjurer_illager:conjurer",

                            // KnightQuest
                            "knightquest:netherman",

                            // Wraithon
                            "wraithon:wraithon",

                            "dog:devourer_head",

                            // Sculks of Arda
                            "sculks_of_arda:shadow_hunter",
                            "sculks_of_arda:sculk_boss_1_t",
                            "sculks_of_arda:radioactive_warden",

                            // Armageddon Mod
                            "armageddon_mod:the_gobelin_lord",
                            "armageddon_mod:arion_tyrantofthe_emerald_wrath_ravager",
                            "armageddon_mod:eldoraththe_ancient_builder",
                            "armageddon_mod:zoranththe_forgotten_one",
                            "armageddon_mod:the_elvenite_paladin",
                            "armageddon_mod:vaedricthe_fallen_wanderer",
                            "armageddon_mod:bringer_of_doom",
                            "armageddon_mod:the_famine",
                            "armageddon_mod:the_chaos",
                            "armageddon_mod:the_discord",
                            "armageddon_mod:sanghor_lord_of_blood",
                            "armageddon_mod:zoranth_newborn_of_the_zenith",
                            "armageddon_mod:nyxaris_the_veil_of_oblivion"
                    )),
                    value -> value instanceof String
            );

    /**
     * Enum key mode with default RPG, read and written by the names of the CombatMode constants.
     * The empty strings passed to comment add blank comment lines between the parts of the
     * description.
     */
    private static final ModConfigSpec.EnumValue<CombatMode> MODE = BUILDER
            .comment(
                    "Select the combat mode.",
                    "",
                    "RPG: Boss restores 10% max health when an active participant dies.",
                    "MMORPG: Boss restores 10% max health when a participant dies,",
                    "or 100% if the last participant dies.",
                    "DARKSOULS: Boss restores 100% max health when a participant dies.",
                    "",
                    "A player enters combat by damaging the boss.",
                    "A player exits combat by moving beyond the configured distance."
            )
            .defineEnum("mode", CombatMode.RPG);

    /**
     * Must stay after every define call: static initializers run top to bottom, so a value
     * declared below this line would not be part of the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Keeps no cached copy, so every call reads whatever value the spec currently holds.
     */
    public boolean isEnabled() {
        return ENABLED.get();
    }

    /**
     * Returns whole blocks between 1 and 128 as an int, which widens without loss wherever a
     * double distance is needed.
     */
    public int getDistance() {
        return DISTANCE.get();
    }

    /**
     * Copies into a new ArrayList on each call, which turns the wildcard list type into
     * List<String> and lets the caller sort or edit its copy without touching the config's list.
     * Each call allocates a fresh list, and membership checks on it are linear in its length.
     */
    public List<String> getBossList() {
        return new ArrayList<>(BOSS_LIST.get());
    }

    /**
     * Returns the selected constant, one of the three in CombatMode, read fresh on each call like
     * the other getters.
     */
    public CombatMode getMode() {
        return MODE.get();
    }
}
