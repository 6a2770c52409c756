/*
 * Keeps a cursor over three ammo offers that previous and next step through in a cycle (0 to 2).
 * purchase sells the offer under the cursor by moving coins out of GameData into the GameData.ammo
 * slot with the same index.
 */
package games.stickman.and.shotgun;

public class AmmoShop {
    public static final int[] ammoCosts = {10, 70, 100};
    public static final int[] ammoAmounts = {10, 10, 1};

    static int index;

    /**
     * Stepping back from 0 wraps to 2. next wraps 2 to 0, so index always stays a valid position
     * in both arrays.
     */
    public static void previous() {
        --index;
        index = index < 0 ? 2 : index;
    }

    public static void next() {
        ++index;
        index = index == 3 ? 0 : index;
    }

    public static int currentCost() {
        return ammoCosts[index];
    }

    public static int currentAmount() {
        return ammoAmounts[index];
    }

    /**
     * When coins fall short, it returns false and changes nothing. For example, at index 1 with 80
     * coins, 70 are taken, 10 remain and ammo[1] grows by 10.
     */
    public static boolean purchase() {
        if (GameData.coins >= AmmoShop.currentCost()) {
            GameData.coins -= AmmoShop.currentCost();
            GameData.ammo[index] += AmmoShop.currentAmount();
            return true;
        }
        return false;
    }

}
