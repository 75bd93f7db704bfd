#!/usr/bin/env python3
# Writes src/main/resources/data.bin, the game's data resource; README.md gives its layout.
import os, struct

out = bytearray()
def put(fmt, *values): out.extend(struct.pack(">" + fmt, *values))
def block(data, byte_length=True):  # MainCanvas.readBytes
    put("B" if byte_length else "H", len(data))
    out.extend(struct.pack("%db" % len(data), *data))

# Sounds: a count, then blocks of different lengths (sound i has i + 1 bytes)
put("i", 19)
for i in range(19):
    block([i] * (i + 1), False)

block([0, 0, -4, 0, -8, 4, -12, 7, -16, 8, -20, 7, -24, 4, -28, 0, -32, 0])  # Crawler.frameOffsets: level at both ends
block([0, 0, 0, 0])                                    # Game.hitOffsets
block([0, 0, 0, -2, 0, -4, 0, -6])                     # Flyer.frameOffsets
block([-7, -2, 4, -2, -7, -4, 4, -4, -7, -5, 4, -5, -7, -4, 4, -4])  # Flyer.wingOffsets
block([0, 0, 1, 0, 0, 1, -1, 0])                       # Projectile.offsets
palette = [0xffcc00, 0xffd633, 0xffe066, 0xffeb99, 0xfff5cc, 0xff8800, 0xff4400]  # streak (0 while bouncing), then trail
put("B", len(palette))
for colour in palette:
    put("i", colour)
block([8, 8, 0, 0, 8, 8, 8, 8, 8, 8, 8, 8, 0, 0, 8, 8, 8, 12, 12, 16])  # Game.triggerSizes
block([0, 1, 2, 1])                                    # Game.animFrames
block([20, 21, 22, 23])                                # Game.unlockFlags

texts = {6: "Press fire", 7: "The door is locked", 8: "The door is open", 17: "All flags found",
         18: "All items found", 26: "Item found", 27: "This door is shut", 28: "Energy +2"}
put("B", 1)
put("B", 29)
for i in range(29):
    text = texts.get(i, "").encode()
    put("H", len(text))
    out.extend(text)

put("B", 6)  # level number
rows = 22
tiles = [-1] * (64 * rows)
def solid(col0, col1, row0, row1):
    for row in range(row0, row1 + 1):
        for col in range(col0, col1 + 1):
            tiles[col + row * 64] = 0
solid(0, 21, 0, 0)    # ceiling
solid(0, 0, 0, 21)    # walls
solid(21, 21, 0, 21)
solid(0, 21, 20, 21)  # ground
solid(17, 20, 14, 14) # middle floor, right of the lift
solid(1, 12, 9, 9)    # lower floor, left of the lift
solid(1, 5, 6, 6)     # top ledges either side of the swing's gap
solid(10, 12, 6, 6)
block(tiles, False)
put("hh", 12, 160)    # player start

# Crawlers: type, x, y, speedY, phase, timer, slot, kind, inFront
crawlers = [(0, 104, 160, 0, 3, 20, 0, 0, 0),   # lift, rows 3 to 20, ledges at rows 14, 9 and 6
            (1, 72, 48, 48, 0, 0, -1, 0, 1),    # swing across the gap between the top ledges
            (5, 24, 160, 0, 0, 0, -1, 19, 0),   # hazard reaching up from the ground
            (5, 8, 56, 0, 0, 0, -1, 20, 0)]     # hazard reaching down to the lower floor
put("B", len(crawlers))
for c in crawlers:
    put("bhhhbbbb?", *c)

flyers = [(90, 150, 3), (150, 104, 1)]  # x, y, kind
put("B", len(flyers))
for f in flyers:
    put("hhb", *f)

# Triggers: type, x, y, flagId
triggers = [(0, 60, 152, -1),   # energy
            (8, 80, 148, -1),   # prompt
            (7, 140, 152, 30),  # collectibles
            (7, 40, 64, 31),
            (7, 92, 40, 32),
            (2, 152, 104, 63),  # flag group 0
            (2, 16, 40, 64),
            (9, 156, 144, 20),  # door locked by group 0
            (9, 88, 56, -1)]    # door with no flag
put("B", len(triggers))
for t in triggers:
    put("bhhb", *t)

here = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(here, "..", "src", "main", "resources", "data.bin"), "wb") as f:
    f.write(out)
