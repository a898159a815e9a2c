/*
 * Static collision checks for actors: box-against-box tests, a tile test against the map's
 * collision codes, and a pass over world sprites that blocks on NPCs and chests, starts door
 * transitions and fires triggers. There is also a sidestep routine that nudges a blocked actor
 * around an obstacle. collidesWithWorld runs the sprite pass before the tile pass, and walkRound
 * calls collidesWithWorld again for every offset it probes. colliSprite, colliSpriteIndex,
 * isAcrossDoor and doorSign are static state shared across calls, so a value left by one call can
 * still be present at the start of the next.
 */
package com;

import com.MIDENIA.CWAGlobal;
import com.MIDENIA.cwaEX.CWASprActor;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.MIDENIA.cwabase2d.CWAMap;

public class CWACollision implements CWAGlobal {

    /**
     * The sprite chosen by the last sprite pass: the deepest blocker, or a door or trigger that
     * was touched. It is nulled at the end of a pass that found no blocker, unless the pass
     * returned early at a door.
     */
    public static CWASprActor colliSprite;
    public static int colliSpriteIndex = 0;
    /**
     * Widest sideways offset walkRound probes, in the same units as move; cWidth is the probe step
     * for vertical movement and cHeight the step for horizontal movement.
     */
    private static int walkRoundRange = 35;
    private static int cWidth = 5, cHeight = 5;
    /**
     * Set when a door transition starts; while it or doorSign is set, later door contacts do
     * nothing, and walkRound does nothing while doorSign is set.
     */
    public static boolean isAcrossDoor = false;
    private static boolean doorSign = false;

    /**
     * Compares the current frame with column 13 of the skill's row in the skill table, so this is
     * true only on that one frame and only while the sprite is visible.
     */
    public static boolean fightCollision(CWASprActor sprite, int skillID){
        if( sprite.getCurFrame() ==  CWADataManager.skill[skillID][13] && sprite.isVisible())
            return true;
        return false;
    }

    /**
     * Strict overlap of collision boxes: boxes that only share an edge do not collide. For
     * example, x=0,w=10 against x=10 fails because 0+10 > 10 is false.
     */
    public static boolean collidesWithSprite(CWASprActor sprite1, CWASprActor sprite2) {
        if (sprite1.getColX() < sprite2.getColX() + sprite2.getColW() &&
                sprite1.getColY() < sprite2.getColY() + sprite2.getColH() &&
                sprite1.getColX() + sprite1.getColW() > sprite2.getColX() &&
                sprite1.getColY() + sprite1.getColH() > sprite2.getColY()) {
            return true;
        }
        return false;
    }
    /**
     * Uses the view boxes with inclusive comparisons, so boxes that merely touch count as a hit;
     * the same x=0,w=10 against x=10 example gives true here.
     */
    public static boolean collidesWithEnemy(CWASprActor sprite1, CWASprActor sprite2){
            if (sprite1.getViewX() <= sprite2.getViewX() + sprite2.getViewW() &&
            sprite1.getViewY() <= sprite2.getViewY() + sprite2.getViewH() &&
            sprite1.getViewX() + sprite1.getViewW() >= sprite2.getViewX() &&
            sprite1.getViewY() + sprite1.getViewH() >= sprite2.getViewY()) {
            return true;
        }
        return false;
    }
    /**
     * Returns true when the collision box leaves the map or reaches a blocking part of a tile it
     * covers. Rows are also found with the tile width, so tiles are treated as square.
     */
    public static boolean collidesWithMap(CWASprActor sprite) {
        int start_col = sprite.getColX() / CWAMap.getInstance().getTileWidth();
        // The end index uses the exclusive right edge. With tile width 32, colX=32 and colW=32
        // give columns 1 to 2, so the tile the edge only touches is also checked.
        int end_col = (sprite.getColX() + sprite.getColW()) / CWAMap.getInstance().getTileWidth();
        int start_row = sprite.getColY() / CWAMap.getInstance().getTileWidth();
        int end_row = (sprite.getColY() + sprite.getColH()) / CWAMap.getInstance().getTileWidth();
        // A coordinate of 0 already counts as outside, while the far edge may reach mapW or mapH
        // exactly.
        if (sprite.getColX() <= 0 || (sprite.getColX() + sprite.getColW()) > CWAMap.getInstance().mapW) {
            return true;
        }
        if (sprite.getColY() <= 0 || (sprite.getColY() + sprite.getColH()) > CWAMap.getInstance().mapH) {
            return true;
        }
        for (int i = start_col; i <= end_col; i++) {
            for (int j = start_row; j <= end_row; j++) {
                short phyInfo = CWAMap.getInstance().getMapColData(i, j);
                // While the hero flag is set, the first tile examined (start_col, start_row)
                // decides the whole result: only code -2 blocks, and no other tile is looked at.
                // The flag is read whatever sprite is passed in.
                if( HeroControl.isHeroFly ){
                    return phyInfo == -2;
                }
                // Codes -2 and 0 block the whole tile. Codes 1 to 4 block a band a quarter tile
                // wide along the top, left, bottom or right. Codes 5 to 8 block two adjacent
                // bands: top and left, left and bottom, bottom and right, right and top. Any other
                // code blocks nothing. A break only leaves the switch, so scanning goes on with
                // the next tile.
                switch (phyInfo) {
                    case -2:
                    case 0:
                        return true;
                    case 1:
                        // Example: at tile width 32, row 2 starts at 64 and the quarter band ends
                        // at 72, so code 1 blocks a box whose top is at 70.
                        if (sprite.getColY() < CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2))
                            return true;
                        break;
                    case 2:
                        if (sprite.getColX() < CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2))
                            return true;
                        break;
                    case 3:
                        // Three quarters down the tile, e.g. 64+24=88 for row 2 at width 32; a
                        // bottom edge past that blocks.
                        if ((sprite.getColY() + sprite.getColH()) > (CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2) * 3))
                            return true;
                        break;
                    case 4:
                        if ((sprite.getColX() + sprite.getColW()) > (CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2) * 3))
                            return true;
                        break;
                    case 5:
                        // Passes only when both the left and the top edge lie past the quarter
                        // bands; either edge inside its band blocks.
                        if (sprite.getColX() >= CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2) && sprite.getColY() >= CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2))
                            break;
                        else
                            return true;
                    case 6:
                        if (sprite.getColX() >= CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2) && (sprite.getColY() + sprite.getColH()) <= (CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2) * 3))
                            break;
                        else
                            return true;
                    case 7:
                        if ((sprite.getColY() + sprite.getColH()) <= (CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2) * 3) && (sprite.getColX() + sprite.getColW()) <= (CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2) * 3))
                            break;
                        else
                            return true;
                    case 8:
                        if ((sprite.getColX() + sprite.getColW()) <= (CWAMap.getInstance().getTileWidth() * i + (CWAMap.getInstance().getTileWidth() >> 2) * 3) && sprite.getColY() >= CWAMap.getInstance().getTileWidth() * j + (CWAMap.getInstance().getTileWidth() >> 2))
                            break;
                        else
                            return true;
                }
            }
        }
        return false;
    }
    /**
     * Inclusive overlap of two raw rectangles, so rectangles that share an edge count as
     * colliding.
     */
    public static boolean collision(int x, int y, int w, int h, int sx, int sy, int sw, int sh) {
        return ((x + w >= sx) && (y + h >= sy) && (sx + sw >= x) && (sy + sh >= y));
    }

    /**
     * Returns true when the actor is blocked by a visible NPC, chest or type-5 sprite, and runs
     * door, trigger and interaction side effects along the way. In game state 17 it does nothing
     * and returns false. autoMove turns off blocking and doors but not triggers.
     */
    public static boolean collidesWithMapItem(CWASprActor sprite1, boolean autoMove) {
        if (GameManager.getInstance().getState() != 17) {
            boolean iscol = false;
            // 临时碰撞区域空隙判定
            int space = 0;
            // spriteSort holds indices into worldSprite; entries whose index is below 3 are
            // skipped.
            for (int i = 0; i < CWADataManager.spriteSortCount; i++) {
                if (CWADataManager.spriteSort[i] >= 3) {
                    switch (CWADataManager.worldSprite[CWADataManager.spriteSort[i]].getActorType()) {
                        case 0: // NPC
                        case 3: // 宝箱
                        case 5:
                            if (!autoMove && CWADataManager.worldSprite[CWADataManager.spriteSort[i]].isVisible() && collidesWithSprite(sprite1, CWADataManager.worldSprite[CWADataManager.spriteSort[i]])) {
                                // space carries the running maximum gap through the loop, so the
                                // blocker with the largest gap ends up as colliSprite.
                                space = getSpace(sprite1, space, CWADataManager.spriteSort[i]);
                                iscol = true;
                                doorSign = false;
                            }
                            break;
                        case 1: // 门
                            if (sprite1 != CWAAStar.getInstance().destination[0]) {
                                if (!autoMove && CWADataManager.worldSprite[CWADataManager.spriteSort[i]].isVisible() && collidesWithSprite(sprite1, CWADataManager.worldSprite[CWADataManager.spriteSort[i]])) {
                                    colliSpriteIndex = CWADataManager.spriteSort[i];
                                    colliSprite = CWADataManager.worldSprite[CWADataManager.spriteSort[i]];
                                    // Only the first door contact acts: it queues the scene
                                    // change, sets isAcrossDoor and doorSign, and returns false so
                                    // the door does not block. While either flag is set, later
                                    // contacts neither block, nor clear an earlier block, nor repeat
                                    // this. This class never clears isAcrossDoor.
                                    if (!doorSign && !isAcrossDoor) {
                                        GameWorld.openShutter(11);
                                        GameManager.sceneID = ((SpriteDoor)colliSprite).nextScene;
                                        GameManager.roomID = ((SpriteDoor)colliSprite).nextRoom;
                                        GameManager.doorID = ((SpriteDoor)colliSprite).nextDoor;
                                        GameManager.nextSceneX = -1;
                                        GameManager.nextSceneY = -1;
                                        isAcrossDoor = true;
                                        GameManager.isTouchPressed = false;
                                        doorSign = true;
                                        return false;
                                    }
                                }
                            }
                            break;
                        case 6: // 触发器
                            if (sprite1 != CWAAStar.getInstance().destination[0]) {
                                // A trigger fires even when autoMove is true or the trigger is
                                // hidden, but only if it is open. It never blocks, nor clears an
                                // earlier block, and it restarts path finding.
                                if (collidesWithSprite(sprite1, CWADataManager.worldSprite[CWADataManager.spriteSort[i]]) && SpriteTrigger.isTriggerOpen((byte) ((SpriteTrigger) CWADataManager.worldSprite[CWADataManager.spriteSort[i]]).triggerId)) {
                                    colliSprite = CWADataManager.worldSprite[CWADataManager.spriteSort[i]];
                                    CWAEventScript.getInstance().checkTrigger((byte) ((SpriteTrigger) colliSprite).triggerId);
                                    doorSign = false;
                                    CWAAStar.getInstance().initPathFind();
									GameManager.isTouchPressed = false;
                                }
                            }
                            break;
                    }
                }
            }
            // doorSign is cleared only when colliSprite is null at this point. colliSprite can
            // still hold a blocker from the previous call, so the flag may stay set for one more
            // call.
            if (colliSprite == null) {
                if (doorSign)
                    doorSign = false;
            }
            // A door or trigger touch that did not block is dropped here. From this point on, a
            // non-null colliSprite means iscol is true.
            if (!iscol) {
                colliSprite = null;
            }

            // Interaction runs only for direct movement with the touch released. When the tested
            // actor is one of the path-finding destinations, a marker is placed instead of acting:
            // the face 20 left of and 105 above the NPC, or the hand at the chest's position.
            if (colliSprite != null && !autoMove && !GameManager.isTouchPressed) {
                switch (colliSprite.getActorType()) {
                    case 0:
                        if (sprite1 == CWAAStar.getInstance().destination[0] || sprite1 == CWAAStar.getInstance().destination[1]) {
                            CWAAStar.getInstance().face.setVisible(true);
                            CWAAStar.getInstance().face.setPosition(colliSprite.getActorX() - 20, colliSprite.getActorY() - 105);
                        } else {
                            HeroControl.getInstance().checkNPC();
                            CWAAStar.getInstance().face.setVisible(false);
                        }
                        break;
                    case 3:
                        if (sprite1 == CWAAStar.getInstance().destination[0] || sprite1 == CWAAStar.getInstance().destination[1]) {
                            CWAAStar.getInstance().hand.setVisible(true);
                            CWAAStar.getInstance().hand.setPosition(colliSprite.getActorX(), colliSprite.getActorY());
                        } else if (!HeroControl.checkHeroFly) {
                                HeroControl.getInstance().checkBox();
                        }
                        break;
                }
            } else if (colliSprite == null) {
                // Nothing blocked, so this returns before the flying check.
                return false;
            }
            // A flying hero is never reported as blocked by sprites, although the interactions
            // above have already run.
            if( HeroControl.isHeroFly ){
                return false;
            }
            return iscol;
        }
        return false;
    }

    public static boolean collidesWithWorld(CWASprActor sprite, boolean autoMove) {
        // The order matters: the sprite pass always runs with its side effects, while the tile
        // test runs only when no sprite blocked.
        return (collidesWithMapItem(sprite, autoMove) || collidesWithMap(sprite)) ? true : false;
    }

    // 被阻挡时尝试向两侧偏移绕行
    public static void walkRound(CWASprActor s) {
        // Does nothing while a door transition is pending. The forward step tested is -speed in y
        // for direction 0, +speed in y for 1, -speed in x for 2 and +speed in x for 3. For each
        // offset i the actor is shifted sideways by +i (b1), then by -i (b2). If that spot and one
        // forward step from it are both free, the actor keeps a sideways shift and the search
        // stops; otherwise every trial move is undone.
        if (!doorSign) {
            boolean b1 = true, b2 = true;
            // With runSpeed 4, speed is 5, and an opening found at offset 15 leaves the actor
            // shifted 5 toward it.
            int speed = HeroControl.runSpeed + 1;
            switch (s.getActorDir()) {
                case 0:
                    // A side whose shifted spot collides is abandoned, so larger offsets are never
                    // tried past an obstacle on that side.
                    for (int i = 0; i < walkRoundRange; i += cWidth) {
                        if (b1) {
                            s.move(i, 0);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                b1 = false;
                                s.move(-i, 0);
                            } else {
                                s.move(0, -speed);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    // The net result is a sideways move of min(i, speed) with no
                                    // forward move, because the forward test step is taken back.
                                    // At i=0 the actor does not move, and the search ends.
                                    s.move((i > speed ? speed : i) - i, speed);
                                    break;
                                } else
                                    s.move(-i, speed);
                            }
                        }
                        if (b2) {
                            s.move(-i, 0);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                b2 = false;
                                s.move(i, 0);
                            } else {
                                s.move(0, -speed);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move((i > speed ? -speed : -i) + i, speed);
                                    break;
                                } else
                                    s.move(i, speed);
                            }
                        }
                        // With range 35 and step 5, offsets 0 to 30 are tried. After 30, i is
                        // pulled back to 29, so the next try is 34, the last offset inside the
                        // range; 39 then ends the loop.
                        if (i > walkRoundRange - cWidth - 1 && i < walkRoundRange - 1)
                            i = walkRoundRange - cWidth - 1;
                    }
                    break;
                case 1:
                    for (int i = 0; i < walkRoundRange; i += cWidth) {
                        if (b1) {
                            s.move(i, 0);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(-i, 0);
                                b1 = false;
                            } else {
                                s.move(0, speed);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move((i > speed ? speed : i) - i, -speed);
                                    break;
                                } else
                                    s.move(-i, -speed);
                            }
                        }
                        if (b2) {
                            s.move(-i, 0);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(i, 0);
                                b2 = false;
                            } else {
                                s.move(0, speed);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move((i > speed ? -speed : -i) + i, -speed);
                                    break;
                                } else
                                    s.move(i, -speed);
                            }
                        }
                        if (i > walkRoundRange - cWidth - 1 && i < walkRoundRange - 1)
                            i = walkRoundRange - cWidth - 1;
                    }
                    break;
                case 2:
                    // The same search along y in steps of cHeight, for the two directions whose
                    // forward step is along x.
                    for (int i = 0; i < walkRoundRange; i += cHeight) {
                        if (b1) {
                            s.move(0, i);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(0, -i);
                                b1 = false;
                            } else {
                                s.move(-speed, 0);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move(speed, (i > speed ? speed : i) - i);
                                    break;
                                } else
                                    s.move(speed, -i);
                            }
                        }
                        if (b2) {
                            s.move(0, -i);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(0, i);
                                b2 = false;
                            } else {
                                s.move(-speed, 0);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move(speed, (i > speed ? -speed : -i) + i);
                                    break;
                                } else
                                    s.move(speed, i);
                            }
                        }
                        if (i > walkRoundRange - cHeight - 1 && i < walkRoundRange - 1)
                            i = walkRoundRange - cHeight - 1;
                    }
                    break;
                case 3:
                    for (int i = 0; i < walkRoundRange; i += cHeight) {
                        if (b1) {
                            s.move(0, i);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(0, -i);
                                b1 = false;
                            } else {
                                s.move(speed, 0);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move(-speed, (i > speed ? speed : i) - i);
                                    break;
                                } else
                                    s.move(-speed, -i);
                            }
                        }
                        if (b2) {
                            s.move(0, -i);
                            if (collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                s.move(0, i);
                                b2 = false;
                            } else {
                                s.move(speed, 0);
                                if (!collidesWithWorld(s, CWAAStar.getInstance().checkPathFind())) {
                                    s.move(-speed, (i > speed ? -speed : -i) + i);
                                    break;
                                } else
                                    s.move(-speed, i);
                            }
                        }
                        if (i > walkRoundRange - cHeight - 1 && i < walkRoundRange - 1)
                            i = walkRoundRange - cHeight - 1;
                    }
                    break;
            }
        }
    }

    /**
     * Measures the distance between the blocker's facing edge and the actor's edge on its moving
     * side; for direction 0 this is |blocker bottom − actor top|. The blocker becomes colliSprite
     * only when this strictly exceeds the running maximum, so ties keep the earlier sprite and a
     * zero gap selects nothing. Example: gaps 3 then 7 choose the second sprite and return 7.
     */
    private static int getSpace(CWASprActor sprite1, int space, int spriteIndex) {
        int _space = 0;
        switch (sprite1.getActorDir()) {
            case 0:
                _space = Math.abs(CWADataManager.worldSprite[spriteIndex].getColY() + CWADataManager.worldSprite[spriteIndex].getColH() - sprite1.getColY());
                break;
            case 1:
                _space = Math.abs(CWADataManager.worldSprite[spriteIndex].getColY() - (sprite1.getColY() + sprite1.getColH()));
                break;
            case 2:
                _space = Math.abs(CWADataManager.worldSprite[spriteIndex].getColX() + CWADataManager.worldSprite[spriteIndex].getColW() - sprite1.getColX());
                break;
            case 3:
                _space = Math.abs(CWADataManager.worldSprite[spriteIndex].getColX() - (sprite1.getColX() + sprite1.getColW()));
                break;
        }
        if (_space > space) {
            colliSpriteIndex = spriteIndex;
            colliSprite = CWADataManager.worldSprite[spriteIndex];
        }
        return _space < space ? space : _space;
    }

}
