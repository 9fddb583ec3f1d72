/*
 * Runs the raid room the plugin reports as RoomType.MYSTICS. shouldAct re-reads the room, room
 * index and next route from the plugin and claims only that room type; doTask then drives the
 * player. doTask refreshes a list of NpcMarker entries through updateMarkers and walks to a tile
 * that has line of sight from every tile of the nearest unvisited NPC. Once nothing is left to
 * visit, it waits at a safespot and then interacts with an NPC; with no markers it walks on or
 * uses a room object through walkOrInteract. Visited flags are set both by updateMarkers and by
 * the animation handler, which share the markers list.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Mystics", priority = 10000, blocking = true, register = true)
public class MysticsTask extends ChambersTask
{
	/**
	 * Room the plugin reports as current, refreshed in shouldAct and used for the safespot, the
	 * room bounds and the walk targets.
	 */
	private RoomMarker room;
	/**
	 * When true, doTask stops positioning and only interacts with an NPC; it is set once every
	 * marked NPC is visited, and shouldAct resets it to false outside this room.
	 */
	private boolean awaitingInteract;
	/**
	 * Next room from the plugin; its forward point is the walk target once the end of this room is
	 * walkable.
	 */
	private RoomMarker route;
	private int roomIndex;
	/**
	 * One entry per tracked NPC with a visited flag; cleared outside the room so a later visit
	 * starts fresh.
	 */
	private List<NpcMarker> markers = new ArrayList<>();
	private Set<Integer> npcIndexes = new HashSet<>();

	/**
	 * Filled once by initStrings, which sets all 15 slots from 0 to 14.
	 */
	private static String[] strings;

	/**
	 * Filled by initConstants; slot 1 holds 0 and slot 2 holds 1, so "constants[1] != 0" reads as
	 * false and "constants[2] != 0" as true throughout.
	 */
	private static int[] constants;

	@Inject
	protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		roomIndex = -1;
		awaitingInteract = false;
	}

	@Override
	public EquipmentSetup getGearSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{

		// Prayers are requested only while an NPC matching both the name and the action is near;
		// otherwise null is returned.
		NPC nearest = NPCs.getNearest(
				npc -> npc.getName().contains(strings[10]) && npc.hasAction(new String[]{strings[11]}));

		if (isNull(nearest))
		{
			return null;
		}


		List<Prayer> out = new ArrayList<>();

		List<Prayer> offensive = Prayers.getOffensive();

		// Protection goes first, followed by every prayer the offensive helper returns.
		out.add(Prayer.PROTECT_FROM_MAGIC);
		out.addAll(offensive);

		return out;
	}

	@Override
	public boolean shouldAct()
	{
		// Room state is re-read on every call, before the type check, so doTask always works on
		// the latest room and route.
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		route = plugin.getNextRoom();

		if (sameRef(room.roomType, RoomType.MYSTICS))
		{
			return constants[2] != 0;
		}

		// Outside the room the task declines, after clearing the markers and setting
		// awaitingInteract to false.
		markers.clear();
		awaitingInteract = constants[1] != 0;

		return constants[1] != 0;
	}

	@Subscribe(priority = 1)
	private void onAnimationChanged(final AnimationChanged event)
	{
		final Actor actor = event.getActor();

		// Only actors whose name contains the filter string are matched, and they are matched
		// against markers by NPC index rather than by object.
		if (isNonZero(actor.getName().contains(strings[6]) ? 1 : 0))
		{
			int index = ((NPC) actor).getIndex();

			for (NpcMarker marker : markers)
			{
				if (isEqual(marker.getNpc().getIndex(), index))
				{
					// For the first animation id the marker goes back to unvisited, unless the
					// local player is interacting with that NPC; in that case the loop ends with
					// no change and no print.
					if (isEqual(actor.getAnimation(), constants[15]))
					{
						Player p = Players.getLocal();
						if (nonNull(p))
						{
							Actor interacting = p.getInteracting();
							if (nonNull(interacting))
							{
								if (isNonZero(interacting.equals(actor) ? 1 : 0))
								{
									break;
								}
							}
						}

						marker.setVisited(constants[1] != 0);
					}

					// The second animation id marks the NPC visited, so doTask no longer picks it
					// as a target.
					if (isEqual(actor.getAnimation(), constants[16]))
					{
						marker.setVisited(constants[2] != 0);
					}

					System.out.println(strings[7]);
				}
			}
		}
	}

	@Override
	public boolean doTask()
	{
		// updateMarkers may itself call walkOrInteract when no NPC matches, and it drops that
		// call's result.
		updateMarkers();


		// no markers left, fall back to walking on
		if (isNonZero(markers.isEmpty() ? 1 : 0))
		{
			return walkOrInteract();
		}


		// In this phase the method returns false only when no NPC with the name is near; it
		// returns true both when it sends the interact and when an interaction is already under
		// way.
		if (isNonZero(awaitingInteract ? 1 : 0))
		{
			System.out.println(strings[0]);

			NPC nearest = NPCs.getNearest((npc) -> npc.getName().contains(strings[14]));
			if (isNull(nearest))
			{
				return constants[1] != 0;
			}


			// A matching target is already engaged, so no new interact is sent.
			if ((nonNull(localPlayer.getInteracting()) && isNonZero(
					localPlayer.getInteracting().getName().contains(strings[1]) ? 1 : 0)))
			{
				return constants[2] != 0;
			}

			nearest.interact(strings[2]);
			return constants[2] != 0;
		}


		// The shortest path distance decides, not the straight-line distance; markers with no NPC
		// or already visited are skipped.
		NpcMarker nearestUnvisited = markers.stream().filter(marker -> nonNull(marker.getNpc()) && isZero(marker.isVisited() ? 1 : 0)).
				min(Comparator.comparingInt(marker -> localPlayer.getWorldLocation()
						.distanceToPath(client, marker.getNpc().getWorldLocation()))).orElse(null);

		if (isNull(nearestUnvisited))
		{
			System.out.println(strings[3]);

			// With nothing left to visit, the player walks to the room's safespot and waits there.
			WorldPoint safespot = ChamberPoint.MYSTICS_SAFESPOT.toWorldPoint(room);

			if (isNonZero(localPlayer.getWorldLocation().equals(safespot) ? 1 : 0))
			{
				// Waits as long as any marked NPC is still moving.
				for (int i = constants[1]; lessThan(i, markers.size()); i++)
				{
					NpcMarker marker = markers.get(i);

					if (nonNull(marker.getNpc()) && isNonZero(marker.getNpc().isMoving() ? 1 : 0))
					{
						return constants[2] != 0;
					}
				}

				// Interaction is armed only when the marker count equals the count of room NPCs
				// matching the name, so an untracked NPC holds it back.
				if (isEqual(this.markers.size(), NPCs.getAll((npc) -> (isNonZero(
						npc.getName().contains(strings[13]) ? 1 : 0)) && isNonZero(
						room.containsLocatable(npc) ? 1 : 0)).size()))
				{
					awaitingInteract = constants[2] != 0;
				}

				return constants[2] != 0;
			}
			else
			{
				Movement.setDestination(safespot);
				return constants[2] != 0;
			}
		}


		// Candidate tiles come from the area created from the NPC's location with constants[4]
		// (3). A tile must be walkable, at least constants[3] (2) tiles from the NPC's area, and
		// in line of sight from every tile of that area; the tile nearest the player wins.
		WorldPoint closestSafePoint = nearestUnvisited.getNpc()
				.getWorldLocation()
				.createWorldArea(constants[4])
				.toWorldPointList()
				.stream()
				.filter(point -> (isNonZero(Reachable.isWalkable(point) ? 1 : 0)) && greaterOrEqual(
						nearestUnvisited.getNpc().getWorldArea().distanceTo(point), constants[3]) && isNonZero(
						allPointsHaveLineOfSight(client, nearestUnvisited.getNpc().getWorldArea(), point.toWorldArea()) ? 1 : 0))
				.min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
				.orElse(null);


		// No tile passed the filter: nothing moves, but true is returned, so the task keeps
		// control and tries again on its next call.
		if (isNull(closestSafePoint))
		{
			System.out.println(strings[4]);
			return constants[2] != 0;
		}


		Movement.setDestination(closestSafePoint);
		return constants[2] != 0;
	}

	private void updateMarkers()
	{
		List<NPC> npcs = NPCs.getAll((npc) -> npc.getName().contains(strings[12]));
		// With no matching NPC the markers are left untouched and walkOrInteract is called.
		if (isNonZero(npcs.isEmpty() ? 1 : 0))
		{
			walkOrInteract();
			return;
		}

		for (int i = constants[1]; lessThan(i, npcs.size()); i++)
		{
			NPC npc = npcs.get(i);
			if (isNull(npc))
			{
				continue;
			}

			NpcMarker marker = new NpcMarker(npc);
			// A marker is added only when the list holds no equal marker, so repeated calls rely
			// on NpcMarker equality to avoid duplicates.
			if (isZero(markers.contains(marker) ? 1 : 0))
			{
				markers.add(marker);
				System.out.println("" + npc.getIndex());
			}
		}

		// Only markers whose NPC is null are removed.
		markers.removeIf((marker) ->
		{
			if (isNull(marker.getNpc()))
			{
				return constants[2] != 0;
			}
			else
			{
				return constants[1] != 0;
			}
		});

		// An unvisited marker becomes visited when its NPC is within constants[6] (10) tiles of
		// the player, is targeting the player and is moving.
		for (NpcMarker marker : markers)
		{
			if (isNonZero(marker.isVisited() ? 1 : 0))
			{
				continue;
			}

			Actor interacting = marker.getNpc().getInteracting();
			if ((lessOrEqual(marker.getNpc()
					.getWorldArea()
					.distanceTo(localPlayer), constants[6])) && nonNull(interacting))
			{
				if (isNonZero(interacting.equals(localPlayer) ? 1 : 0))
				{
					if (isNonZero(marker.getNpc().isMoving() ? 1 : 0))
					{
						marker.setVisited(constants[2] != 0);
					}
				}
			}
		}
	}

	private boolean walkOrInteract()
	{
		// Once the room's end is walkable the player heads for the next room's forward point;
		// false means that destination was already set, true means it was just set.
		if (isNonZero(Reachable.isWalkable(room.end) ? 1 : 0))
		{
			if (((nonNull(Movement.getDestination())) && isNonZero(
					Movement.getDestination().equals(route.forward) ? 1 : 0)))
			{
				return constants[1] != 0;
			}

			Movement.setDestination(route.forward);
			return constants[2] != 0;
		}

		TileObject object = findMysticObject();

		// With no matching object, the player walks to the room origin shifted by constants[7]
		// (16) on both axes.
		if (isNull(object))
		{
			Movement.setDestination(room.origin.dx(constants[7]).dy(constants[7]));
			return constants[2] != 0;
		}

		// The object is used only when the player is neither moving nor animating, so the action
		// is not repeated in the middle of another; otherwise false is returned.
		if (isZero(localPlayer.isMoving() ? 1 : 0) && !(isNonZero(localPlayer.isAnimating() ? 1 : 0)))
		{
			object.interact(strings[5]);
			return constants[2] != 0;
		}

		return constants[1] != 0;
	}

	private TileObject findMysticObject()
	{
		// Picks the nearest object with the exact name and the action that lies inside the current
		// room.
		return TileObjects.getNearest((object) ->
		{
			if (isNonZero(object.getName().equals(strings[8]) ? 1 : 0))
			{

				if (isNonZero(object.hasAction(new String[]{strings[9]}) ? 1 : 0))
				{
					if (isNonZero(room.containsLocatable(object) ? 1 : 0))
					{
						return constants[2] != 0;
					}
				}
			}

			return constants[1] != 0;
		});
	}

	/**
	 * Each source tile is tested on its own against the whole target area; the first failure
	 * returns false, and a source with no tiles yields true.
	 */
	public boolean allPointsHaveLineOfSight(Client client, WorldArea source, WorldArea target)
	{
		Iterator iterator = source.toWorldPointList().iterator();

		while (isNonZero(iterator.hasNext() ? 1 : 0))
		{
			if (isZero(hasLineOfSightBetween(client, ((WorldPoint) iterator.next()).toWorldArea(), target) ? 1 : 0))
			{
				return constants[1] != 0;
			}
		}

		return constants[2] != 0;
	}

	public boolean hasLineOfSightBetween(Client client, WorldArea source, WorldArea target)
	{
		int plane = source.getPlane();
		int x = source.getX();
		int y = source.getY();
		int w = source.getWidth();
		int h = source.getHeight();
		// Areas on different planes never have line of sight.
		if (notEqual(plane, target.getPlane()))
		{
			return constants[1] != 0;
		}
		else
		{
			LocalPoint tLp = LocalPoint.fromWorld(client, x, y);
			LocalPoint dLp = LocalPoint.fromWorld(client, target.getX(), target.getY());
			// If either corner falls outside the loaded scene, the result is false.
			if (nonNull(tLp) && !isNull(dLp))
			{
				int tSx = tLp.getSceneX();
				int tSy = tLp.getSceneY();
				int dSx = dLp.getSceneX();
				int dSy = dLp.getSceneY();

				// Each axis clamps one area into the other's span: the start is the source tile
				// nearest the target, and the end is the target tile nearest the source. For
				// example, a 1x1 source at scene (20,20) and a 3x3 target at (22,18) give a start
				// of (20,20) and an end of (22,20).
				int sx;
				if (lessOrEqual(dSx, tSx))
				{
					sx = tSx;
				}
				else if (greaterOrEqual(dSx, tSx + w - constants[2]))
				{
					sx = tSx + w - constants[2];
				}
				else
				{
					sx = dSx;
				}

				int sy;
				if (lessOrEqual(dSy, tSy))
				{
					sy = tSy;
				}
				else if (greaterOrEqual(dSy, tSy + h - constants[2]))
				{
					sy = tSy + h - constants[2];
				}
				else
				{
					sy = dSy;
				}

				int ex;
				if (lessOrEqual(tSx, dSx))
				{
					ex = dSx;
				}
				else if (greaterOrEqual(tSx, dSx + target.getWidth() - constants[2]))
				{
					ex = dSx + target.getWidth() - constants[2];
				}
				else
				{
					ex = tSx;
				}

				int ey;
				if (lessOrEqual(tSy, dSy))
				{
					ey = dSy;
				}
				else if (greaterOrEqual(tSy, dSy + target.getHeight() - constants[2]))
				{
					ey = dSy + target.getHeight() - constants[2];
				}
				else
				{
					ey = tSy;
				}

				// Tiles are indexed [plane][x][y]; a null tile at either end gives false.
				Tile[][][] tiles = client.getScene().getTiles();
				Tile ts = tiles[plane][sx][sy];
				Tile ed = tiles[target.getPlane()][ex][ey];
				if (nonNull(ts) && !isNull(ed))
				{
					return hasLineOfSight(client, ts, ed);
				}
				else
				{
					return constants[1] != 0;
				}
			}
			else
			{
				return constants[1] != 0;
			}
		}
	}

	private static boolean hasLineOfSight(Client client, Tile start, Tile other)
	{
		if (notEqual(start.getPlane(), other.getPlane()))
		{
			return constants[1] != 0;
		}
		else
		{
			CollisionData[] collisionDataList = client.getCollisionMaps();
			if (isNull(collisionDataList))
			{
				return constants[1] != 0;
			}
			else
			{
				int plane = start.getPlane();
				// Flags are indexed [x][y] in scene coordinates, the same as the tile points.
				int[][] collisionData = collisionDataList[plane].getFlags();
				Point p1 = start.getSceneLocation();
				Point p2 = other.getSceneLocation();
				// A tile always has line of sight to itself.
				if (isEqual(p1.getX(), p2.getX()) && isEqual(p1.getY(), p2.getY()))
				{
					return constants[2] != 0;
				}
				else
				{
					int xDiff = p2.getX() - p1.getX();
					int yDiff = p2.getY() - p1.getY();
					int xDiffAbs = Math.abs(xDiff);
					int yDiffAbs = Math.abs(yDiff);
					// Both masks start from the shared base bits in constants[9], and each gains
					// one extra bit chosen by the sign of the difference on its axis.
					int xFlag = constants[9];
					int yFlag = constants[9];

					if (isNegative(xDiff))
					{
						xFlag |= constants[10];
					}
					else
					{
						xFlag |= constants[11];
					}

					if (isNegative(yDiff))
					{
						yFlag |= constants[3];
					}
					else
					{
						yFlag |= constants[12];
					}

					// Walks the longer axis one tile at a time and tracks the other axis in 16.16
					// fixed point (shift by constants[7] = 16); adding constants[13] (32768, half
					// of 65536) starts it at the tile centre.
					if (greaterThan(xDiffAbs, yDiffAbs))
					{
						int startCoord1 = p1.getX();
						int startCoord2 = p1.getY() << constants[7];
						// Example from (10,10) to (14,12): the step is (2<<16)/4 = 32768. As x
						// goes 11 to 14, the rows checked are 10, 11, 11 and 12, and the yFlag
						// check fires at x 11 and x 13, where the row changes.
						int coordsHorizontalChange = (yDiff << constants[7]) / xDiffAbs;
						startCoord2 += constants[13];
						if (isNegative(yDiff))
						{
							// Moving in the negative direction, this shifts a value that lands
							// exactly on a tile boundary one unit toward the direction of travel
							// before truncation.
							--startCoord2;
						}

						int horizontalSlope;
						if (isNegative(xDiff))
						{
							horizontalSlope = constants[0];
						}
						else
						{
							horizontalSlope = constants[2];
						}

						while (notEqual(startCoord1, p2.getX()))
						{
							startCoord1 += horizontalSlope;
							int startCoord2Round = startCoord2 >>> constants[7];
							// The tile entered on the major axis is checked against xFlag, and a
							// newly entered minor-axis tile against yFlag; any set bit ends the
							// walk with false.
							if (isNonZero(collisionData[startCoord1][startCoord2Round] & xFlag))
							{
								return constants[1] != 0;
							}

							startCoord2 += coordsHorizontalChange;
							int startCoord2RoundNext = startCoord2 >>> constants[7];
							if (notEqual(startCoord2RoundNext, startCoord2Round))
							{
								if (isNonZero(collisionData[startCoord1][startCoord2RoundNext] & yFlag))
								{
									return constants[1] != 0;
								}
							}
						}
					}
					else
					{
						// The same walk with the axes swapped covers the case where y is longer or
						// the two are equal; the flags stay [x][y], so the minor coordinate comes
						// first.
						int startCoord1 = p1.getY();
						int startCoord2 = p1.getX() << constants[7];
						int coordsVerticalChange = (xDiff << constants[7]) / yDiffAbs;
						startCoord2 += constants[13];
						if (isNegative(xDiff))
						{
							--startCoord2;
						}

						int verticalSlope;
						if (isNegative(yDiff))
						{
							verticalSlope = constants[0];
						}
						else
						{
							verticalSlope = constants[2];
						}

						while (notEqual(startCoord1, p2.getY()))
						{
							startCoord1 += verticalSlope;
							int startCoord2Round = startCoord2 >>> constants[7];
							if (isNonZero(collisionData[startCoord2Round][startCoord1] & yFlag))
							{
								return constants[1] != 0;
							}

							startCoord2 += coordsVerticalChange;
							int startCoord2RoundNext = startCoord2 >>> constants[7];
							if (notEqual(startCoord2RoundNext, startCoord2Round))
							{
								if (isNonZero(collisionData[startCoord2RoundNext][startCoord1] & xFlag))
								{
									return constants[1] != 0;
								}
							}
						}
					}

					// The walk reached the end tile without finding a set bit.
					return constants[2] != 0;
				}
			}
		}
	}

	private static boolean nonNull(Object obj)
	{
		return obj != null;
	}

	/**
	 * Sizes the array with constants[23] (15) and fills each slot through one of three decoders,
	 * which are picked per slot.
	 */
	private static void initStrings()
	{
		strings = new String[constants[23]];
		strings[constants[1]] = decryptAes("", "");
		strings[constants[2]] = decryptDes("", "");
		strings[constants[3]] = decodeXor("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[8]] = decryptDes("", "");
		strings[constants[14]] = decodeXor("", "");
		strings[constants[17]] = decodeXor("", "");
		strings[constants[10]] = decryptAes("", "");
		strings[constants[18]] = decodeXor("", "");
		strings[constants[6]] = decryptDes("", "");
		strings[constants[19]] = decryptDes("", "");
		strings[constants[20]] = decryptAes("", "");
		strings[constants[21]] = decryptDes("", "");
		strings[constants[22]] = decodeXor("", "");
	}

	/**
	 * initConstants must run first, because initStrings reads constants for the array size and for
	 * every index.
	 */
	static
	{
		initConstants();
		initStrings();
	}

	private static void initConstants()
	{
		constants = new int[24];
		constants[0] = -1;
		constants[1] = 0;
		constants[2] = 1;
		constants[3] = 2;
		constants[4] = 3;
		constants[5] = 4;
		constants[6] = 10;
		constants[7] = 16;
		constants[8] = 5;
		// collision flags checked by hasLineOfSight
		constants[9] = 0x240100;
		constants[10] = 8;
		constants[11] = 128;
		constants[12] = 32;
		constants[13] = 32768;
		constants[14] = 6;
		// animation ids
		constants[15] = 5528;
		constants[16] = 5487;
		constants[17] = 7;
		constants[18] = 9;
		constants[19] = 11;
		constants[20] = 12;
		constants[21] = 13;
		constants[22] = 14;
		constants[23] = 15;
	}

	private static boolean sameRef(Object o, Object o1)
	{
		return o == o1;
	}

	private static boolean notEqual(int a, int b)
	{
		return a != b;
	}

	private static boolean lessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static boolean greaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	/**
	 * Base64-decodes the data to UTF-8 text, then XORs each character with the key's characters in
	 * turn, wrapping the key index by modulo.
	 */
	private static String decodeXor(String data, String key)
	{
		byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));


		data = new String(decodedBytes, StandardCharsets.UTF_8);

		StringBuilder sBuilder = new StringBuilder();

		char[] keys = key.toCharArray();

		int index = constants[1];

		for (char c1 : data.toCharArray())
		{
			sBuilder.append((char) (c1 ^ keys[index % keys.length]));
			index++;
		}

		return String.valueOf(sBuilder);
	}

	/**
	 * Keeps the first constants[10] (8) bytes of the hash as the key, then decrypts the Base64
	 * input with mode constants[3], which is 2, Cipher.DECRYPT_MODE. Any exception is printed and
	 * null is returned, so a slot can end up null.
	 */
	private static String decryptDes(String input, String key)
	{
		try
		{
			// Hash key to get a 64-bit key
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] hashedKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(hashedKey, constants[10]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], skeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Follows the same steps as decryptDes but uses the whole hash as the key; a failure likewise
	 * returns null.
	 */
	private static String decryptAes(String input, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] hashedKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec skeySpec = new SecretKeySpec(hashedKey, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[3], skeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean isZero(int a)
	{
		return a == 0;
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	private static boolean isNegative(int a)
	{
		return a < 0;
	}

	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isEqual(int a, int b)
	{
		return a == b;
	}

}
