/*
 * Converts the running game to and from text and writes parsed values straight back into the
 * shared players and teams reached through Reference. all() emits a "G;" header with the round
 * and, in teams mode, both team scores, then one seat() line per player from 1 to
 * numberOfPlayers(); applyAll() routes the header to the round and team setters and every other
 * non-empty line to applySeat(). Fields are read by position only, so seat() and applySeat() must
 * keep the same order. Entries naming a player number or weapon ID unknown on the receiving side
 * are skipped.
 */
import java.util.Vector;

/**
 * Serialises per-player and game state as ';'-separated text lines. Floats
 * travel as hex-encoded bit patterns so they round-trip exactly.
 */
final class NetState {

    private NetState() {
    }

    /**
     * Integer.toHexString writes the raw bits unsigned with no leading zeros, so 1.0f (bits
     * 0x3f800000) becomes "3f800000" and 0f becomes "0"; hexToFloat turns either back into the
     * same float.
     */
    private static String floatToHex(float f) {
        return Integer.toHexString(Float.floatToIntBits(f));
    }

    private static float hexToFloat(String hex) {
        // Parsed as a long so bit patterns with the top bit set (e.g.
        // "80000000") are accepted before narrowing back to the int bits.
        return Float.intBitsToFloat((int) Long.parseLong(hex, 16));
    }

    /**
     * Field positions read back by applySeat(): 0 player number, 1 credits, 2 score, 3 tank type,
     * 4 to 7 the four upgrade levels, 8 kills, 9 deaths, 10 shots fired, 11 total damage, 12 flag
     * string, 13 to 18 weapon ports, 19 per-weapon damage, 20 damage from other players.
     * getPlayer's result is used without a null check.
     */
    static String seat(int n) {
        DZonePlayer q = Reference.dzoneGame.getPlayer(n);
        StringBuilder sb = new StringBuilder();
        sb.append(n).append(';')
                .append(q.credits).append(';')
                .append(floatToHex(q.score())).append(';')
                .append(q.tankSpecification.type()).append(';')
                .append(q.tankSpecification.weaponFuelUpgradeLevel()).append(';')
                .append(q.tankSpecification.armourUpgradeLevel()).append(';')
                .append(q.tankSpecification.turnRateUpgradeLevel()).append(';')
                .append(q.tankSpecification.velocityUpgradeLevel()).append(';')
                .append(q.getNumberOfKills()).append(';')
                .append(q.getNumberOfDeaths()).append(';')
                .append(q.getNumberOfTimesWeaponFired()).append(';')
                .append(floatToHex(q.getTotalDamageInflicted())).append(';')
                // Shopping-card upgrade flags (index 12): shoppingCard,
                // largerDeath, fastRecharge, autoHealer, and whether the card
                // is owned but suspended.
                .append(q.hasShoppingCard() ? 1 : 0)
                .append(q.hasLargerDeath() ? 1 : 0)
                .append(q.hasFastRecharge() ? 1 : 0)
                .append(q.hasAutoHealer() ? 1 : 0)
                .append(q.shoppingCardOwnedButSuspended() ? 1 : 0);

        // Exactly six port fields are written whether or not a port holds a weapon, each
        // "id:units" or "-1:0" when empty, which keeps the W and P fields at indexes 19 and 20.
        for (int j = 1; j <= 6; j++) {
            WeaponSpecification ws = q.getWeaponFromPortNumber(j);
            sb.append(';')
                    .append((ws == null) ? -1 : ws.specificationID)
                    .append(':')
                    .append((ws == null) ? 0 : q.getFireUnitsFromPortNumber(j));
        }

        // Only prebuilt weapons with positive defaultDamage get an entry; the field still starts
        // with "W" when none qualify, so it is never empty.
        Vector pre = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
        sb.append(";W");
        for (int k = 0; k < pre.size(); k++) {
            WeaponSpecification ws = (WeaponSpecification) pre.elementAt(k);
            if (ws.defaultDamage > 0) {
                sb.append(',')
                        .append(ws.specificationID)
                        .append(':')
                        .append(floatToHex(q.damageInflictedByWeapon(ws.specificationID)));
            }
        }

        // Damage each other player has inflicted towards this player,
        // keyed by that player's number.
        sb.append(";P");
        // Player n is skipped, so with three players seat(2) ends in "P,1:<hex>,3:<hex>".
        for (int t = 1; t <= Reference.dzoneGame.numberOfPlayers(); t++) {
            if (t == n) continue;
            DZonePlayer other = Reference.dzoneGame.getPlayer(t);
            sb.append(',')
                    .append(t)
                    .append(':')
                    .append(floatToHex(other.damageInflictedTowardsPlayer(q)));
        }
        return sb.toString();
    }

    static void applySeat(String seatData) {
        String[] f = seatData.split(";", -1);
        int n = Integer.parseInt(f[0]);
        // An out-of-range player number leaves every player untouched; a short or non-numeric line
        // instead throws from parseInt or array indexing part-way, after earlier fields have been
        // applied.
        if (n < 1 || n > Reference.dzoneGame.numberOfPlayers()) return;
        DZonePlayer q = Reference.dzoneGame.getPlayer(n);
        q.credits = Integer.parseInt(f[1]);
        q.setScore(hexToFloat(f[2]));
        q.tankSpecification = new TankSpecification(Integer.parseInt(f[3]));
        q.tankSpecification.weaponFuelUpgradeLevel = Integer.parseInt(f[4]);
        q.tankSpecification.armourUpgradeLevel = Integer.parseInt(f[5]);
        q.tankSpecification.turnRateUpgradeLevel = Integer.parseInt(f[6]);
        q.tankSpecification.velocityUpgradeLevel = Integer.parseInt(f[7]);
        q.setNumberOfKills(Integer.parseInt(f[8]));
        q.setNumberOfDeaths(Integer.parseInt(f[9]));
        q.setNumberOfTimesWeaponFired(Integer.parseInt(f[10]));
        q.setTotalDamageInflicted(hexToFloat(f[11]));
        // Shopping-card upgrade flags (index 12).
        String sf = f[12];
        // Each flag reads a fixed character of the five written by seat(), so "10010" sets only
        // hasShoppingCard and hasAutoHealer.
        q.hasShoppingCard = sf.charAt(0) == '1';
        q.hasLargerDeath = sf.charAt(1) == '1';
        q.hasFastRecharge = sf.charAt(2) == '1';
        q.hasAutoHealer = sf.charAt(3) == '1';
        q.shoppingCardOwnedButSuspended = sf.charAt(4) == '1';

        // Each port is emptied before its entry is read, so an id of -1, or one with no prebuilt
        // specification, leaves the port empty rather than keeping the old weapon.
        for (int j = 1; j <= 6; j++) {
            String[] e = f[12 + j].split(":");
            q.removeWeaponFromPort(j);
            int id = Integer.parseInt(e[0]);
            if (id != -1) {
                WeaponSpecification ws = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(id);
                if (ws != null) q.grantWeapon(ws, Integer.parseInt(e[1]));
            }
        }

        // substring(1) drops the "W"; a bare "W" leaves an empty string that splits into one empty
        // element, which the length check skips. Weapons missing from the list keep their previous
        // damage.
        String[] we = f[19].substring(1).split(",");
        for (int k = 0; k < we.length; k++) {
            if (we[k].length() == 0) continue;
            String[] e = we[k].split(":");
            WeaponSpecification ws = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(Integer.parseInt(e[0]));
            if (ws != null) q.setDamageInflictedByWeapon(ws, hexToFloat(e[1]));
        }

        // Entry "t:hex" is stored on player t as damage towards this player, mirroring seat()
        // reading other.damageInflictedTowardsPlayer(q).
        String[] pe = f[20].substring(1).split(",");
        for (int k = 0; k < pe.length; k++) {
            if (pe[k].length() == 0) continue;
            String[] e = pe[k].split(":");
            int target = Integer.parseInt(e[0]);
            if (target >= 1 && target <= Reference.dzoneGame.numberOfPlayers()) {
                Reference.dzoneGame.getPlayer(target)
                        .setDamageInflictedTowardsPlayer(q, hexToFloat(e[1]));
            }
        }
    }

    static String all() {
        StringBuilder sb = new StringBuilder();
        sb.append("G;").append(Reference.dzoneGame.currentRound());
        // Team scores are appended only in teams mode while teams exist.
        if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS
                && Reference.dzoneGame.redTeam != null) {
            sb.append(';').append(floatToHex(Reference.dzoneGame.redTeam.score));
            sb.append(';').append(floatToHex(Reference.dzoneGame.blueTeam.score));
        }
        for (int n = 1; n <= Reference.dzoneGame.numberOfPlayers(); n++) {
            sb.append('\n').append(seat(n));
        }
        return sb.toString();
    }

    static void applyAll(String allData) {
        // The header is recognised by its "G;" prefix on any line, and split drops trailing empty
        // lines.
        String[] lines = allData.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("G;")) {
                String[] g = lines[i].split(";");
                Reference.dzoneGame.setCurrentRound(Integer.parseInt(g[1]));
                // Team scores are applied only when both are present.
                if (g.length > 3 && Reference.dzoneGame.redTeam != null) {
                    Reference.dzoneGame.redTeam.score = hexToFloat(g[2]);
                    Reference.dzoneGame.blueTeam.score = hexToFloat(g[3]);
                }
                continue;
            }
            if (lines[i].length() > 0) applySeat(lines[i]);
        }
    }
}
