/*
 * Builds a layered winter scene and a separate loading screen, and draws both. The constructor
 * generates a font, builds every scene element from EmitterGroup, SingleEmitter and Tween
 * descriptions, sorts the list with SpriteDepthComparator, and passes it to AssetLoader.loadAll.
 * renderLoading draws a tinted background, the logo and a percentage for a given progress value.
 * updateLayers runs a visibility pass and then a layout pass over the sorted list, render draws
 * the list in that same order, and dispose frees the two textures and the font made here.
 */
package ru.dorveto.snowwallpapers.pro.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;
import ru.dorveto.snowwallpapers.pro.emitters.EmitterGroup;
import ru.dorveto.snowwallpapers.pro.emitters.SingleEmitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.flake.AnimatedCharacter;
import ru.dorveto.snowwallpapers.pro.flake.FallingFlake;
import ru.dorveto.snowwallpapers.pro.flake.FlakeSprinkle;
import ru.dorveto.snowwallpapers.pro.flake.ScrollingLayer;
import ru.dorveto.snowwallpapers.pro.flake.SnowfieldLayer;
import ru.dorveto.snowwallpapers.pro.flake.SnowflakeSpin;
import ru.dorveto.snowwallpapers.pro.flake.SwayingFlake;
import ru.dorveto.snowwallpapers.pro.flake.WaveLayer;
import ru.dorveto.snowwallpapers.pro.flake.group.FlakeGroup;
import ru.dorveto.snowwallpapers.pro.flake.group.ParticleTrail;

/**
 * An instance must be created on the thread that owns the libGDX graphics context, because its
 * field initialisers and constructor create Texture objects and a FreeType-generated BitmapFont.
 */
public final class LoadingScene {
    /**
     * Both Texture instances are built from their file names as field initialisers. They therefore exist
     * before the constructor body runs.
     */
    private Texture logoTexture = new Texture("logo.png");
    private Texture loadingTexture = new Texture("loading.jpg");
    /**
     * Generated in the constructor, used by renderLoading to print the percentage, and freed in
     * dispose.
     */
    private BitmapFont font;
    /**
     * Holds every scene element. It is sorted once at the end of the constructor and never
     * reordered afterwards, so render and updateLayers always walk it in the comparator's order.
     */
    private Array<Element> layers;
    /**
     * Refers to the same ParticleTrail instance that is also placed in layers, so it is drawn and
     * updated through the list like every other element.
     */
    private ParticleTrail snowflakes;

    /**
     * asl is used twice: it is given to the ParticleTrail at construction, and after the sort it
     * receives the whole element list through loadAll.
     */
    public LoadingScene(AssetLoader asl) {
        // The font is generated once here, with parameter.size set to 28, and renderLoading reuses
        // it.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/font.otf"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 28;
        this.font = generator.generateFont(parameter);
        // Only the generator is released here. The BitmapFont it produced stays usable and is
        // freed separately in dispose, so any second font size would need a new generator.
        generator.dispose();
        this.layers = new Array<Element>();
        // The sky layer fills all eight slots of its Tween array. Each entry pairs an empty first
        // string with a .jpg file name, whereas most later layers pair a .txt file with an entry
        // name. The same file appears in neighbouring slots with different Transform values. Every
        // Tween array built in this constructor has eight entries, and each slot position is used
        // the same way across layers.
        this.layers.add(new BaseElement(new EmitterGroup(new Tween[]{
                new Tween("", "sky_m.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, -0.22f, 0.84f)),
                new Tween("", "sky_m.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, -0.2f, 0.85f)),
                new Tween("", "sky_m.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, -0.05f, 0.95f)),
                new Tween("", "sky_m.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.15f, 1.3f)),
                new Tween("", "sky_d.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("", "sky_e.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("", "sky_e.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, -0.2f, 1.1f)),
                new Tween("", "sky_n.jpg", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f))
        }, 1), 0, 0, 0.03f, 1f));
        // Only the last of the eight slots holds a Tween, and it has just an empty string. The
        // other seven are null, so any code reading this array must tolerate null slots.
        this.layers.add(new SnowfieldLayer("common.txt", "star", 2, new Tween[]{
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new Tween("")
        }, 0.03f, 1.1f));
        // Three Tween constructor shapes are mixed here. The first, second and last entries take a
        // one-argument Transform, and the middle five take no Transform at all.
        this.layers.add(new SnowflakeSpin(new EmitterGroup(new Tween[]{
                new Tween("common.txt", "sun", new Transform(0.0F)),
                new Tween("common.txt", "sun", new Transform(0.2F)),
                new Tween("common.txt", "sun"),
                new Tween("common.txt", "sun"),
                new Tween("common.txt", "sun"),
                new Tween("common.txt", "sun"),
                new Tween("common.txt", "sun"),
                new Tween("common.txt", "sun", new Transform(0.0F))
        }, 1), 0.03f, 3f));
        // Like the layer above it, this one leaves the first seven slots null and sets only the
        // last. Unlike the sky layer, it is placed at a nonzero position, 986, 16.
        this.layers.add(new BaseElement(new EmitterGroup(new Tween[]{
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new Tween("common.txt", "substrate", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
        }, 1), 986, 16, 0.03f, 2f));
        this.layers.add(new BaseElement(new EmitterGroup(new Tween[]{
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new Tween("common.txt", "moon14")
        }, 1), 1050, 80, 0.03f, 3f));
        // This is the only EmitterGroup in the constructor built with 3 as its second argument;
        // every other group passes 1.
        this.layers.add(new FallingFlake(new EmitterGroup(new Tween[]{
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new Tween("common.txt", "falling_star")
        }, 3), 0, 0, 0.03f, 3.5f));
        // The two cloud layers take a single SingleEmitter instead of an eight-slot EmitterGroup.
        // ScrollingLayer also takes one more float argument than the BaseElement calls do.
        this.layers.add(new ScrollingLayer(new SingleEmitter("common.txt", "cloud1"), -60, -90, 0.05f, 4.0f, 5.0f));
        this.layers.add(new ScrollingLayer(new SingleEmitter("common.txt", "cloud2"), 850, -30, 0.06f, 5.0f, 6.0f));
        // This element is built from two atlas and JSON pairs, given as paths relative to the
        // internal files root. No Tween array is passed, so the eight-slot scheme does not reach
        // it through this call.
        this.layers.add(new AnimatedCharacter("santa/skeleton.atlas", "santa/skeleton.json", "deer/skeleton.atlas", "deer/skeleton.json", 0.1f, 6.5f));
        // Each slot reuses the same mountains entry from day.txt and changes only its six-float
        // Transform. The slot order matches the other eight-slot arrays, so editing one slot
        // affects only that slot's appearance.
        this.layers.add(new BaseElement(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "mountains", new Transform(0.6156863f, 0.65882355f, 0.7019608f, 1.0f, -0.105f, 1.0f)),
                new Tween("day.txt", "mountains", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.07f, 1.32f)),
                new Tween("day.txt", "mountains", new Transform(0.95686275f, 0.9411765f, 0.972549f, 1.0f, -0.096f, 1.112f)),
                new Tween("day.txt", "mountains", new Transform(0.95686275f, 0.9411765f, 0.972549f, 1.0f, -0.004f, 1.112f)),
                new Tween("day.txt", "mountains", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "mountains", new Transform(0.627451f, 0.627451f, 0.6666667f, 1.0f, 0.144f, 1.274f)),
                new Tween("day.txt", "mountains", new Transform(0.6509804f, 0.6666667f, 0.7019608f, 1.0f, -0.05f, 1.0f)),
                new Tween("day.txt", "mountains", new Transform(0.23529412f, 0.27450982f, 0.32941177f, 1.0f, -0.017f, 1.186f))
        }, 1), 0, 379, 0.13f, 7f));
        // These eight Transform literals are repeated verbatim in every SwayingFlake below. They
        // are separate objects with equal values, so changing the forest's values leaves the
        // flakes' values unchanged.
        this.layers.add(new WaveLayer(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "forest", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "forest", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "forest", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "forest", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "forest", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "forest", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "forest", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "forest", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 0, 640, 0.22f, 8f));
        // The first four SwayingFlake layers get no garland. The second and fourth of them both
        // use the 0.2 entry, placed at 750, 687 and 1375, 668, so one entry is drawn twice at
        // different positions.
        this.layers.add(new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "0.1", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "0.1", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "0.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "0.1", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.1", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "0.1", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "0.1", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 500, 718, 0.27f, 9f));
        this.layers.add(new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "0.2", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "0.2", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "0.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "0.2", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "0.2", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 750, 687, 0.27f, 10f));
        this.layers.add(new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "0.3", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "0.3", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "0.3", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.3", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "0.3", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.3", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "0.3", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "0.3", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 1093, 658, 0.27f, 11f));
        this.layers.add(new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "0.2", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "0.2", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "0.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "0.2", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "0.2", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "0.2", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 1375, 668, 0.27f, 12f));
        // The flake is held in a local because the same instance goes into layers and is also
        // passed to the FlakeGroup built next. The group is therefore tied to this exact object
        // rather than to a copy.
        SwayingFlake swayingFlake1 = new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "1.1", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "1.1", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "1.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "1.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "1.1", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "1.1", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "1.1", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "1.1", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 308, 246, 0.58f, 13f);
        this.layers.add(swayingFlake1);
        // The two int arrays form parallel lists, each pair with the same length: 50, 43, 48, 66
        // and 75 values for the five garlands in turn. The group's float arguments repeat the
        // flake's third argument and its last argument plus 0.1, here 0.58 and 13 plus 0.1 giving
        // 13.1. This pairing is kept by hand in every garland call.
        this.layers.add(new FlakeGroup("", "garland.png", swayingFlake1, new int[]{471, 481, 460, 484, 446, 498, 473, 443, 484, 444, 508, 524, 470, 476, 420, 399, 443, 483, 503, 521, 542, 473, 453, 407, 380, 444, 490, 542, 513, 395, 355, 406, 457, 468, 508, 515, 544, 579, 558, 515, 591, 594, 555, 524, 463, 446, 400, 382, 349, 333}, new int[]{268, 294, 329, 356, 375, 392, 391, 419, 438, 463, 467, 484, 521, 480, 531, 578, 570, 587, 536, 598, 631, 648, 608, 644, 667, 698, 696, 694, 661, 731, 762, 765, 756, 793, 768, 728, 786, 799, 843, 820, 863, 894, 894, 854, 867, 823, 813, 847, 809, 851}, new Tween[]{
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween("")
        }, 0.58f, 13.1f));
        // Same pattern as the first pair: the local lets this flake instance be shared with its
        // garland group. The group's 0.65 and 14.1 follow from the 0.65 and 14.0 given here.
        SwayingFlake swayingFlake2 = new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "1.2", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "1.2", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "1.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "1.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "1.2", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "1.2", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "1.2", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "1.2", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 467, 352, 0.65f, 14.0f);
        this.layers.add(swayingFlake2);
        this.layers.add(new FlakeGroup("", "garland.png", swayingFlake2, new int[]{607, 611, 582, 618, 588, 574, 612, 634, 598, 565, 555, 595, 612, 648, 662, 614, 622, 560, 564, 530, 544, 602, 618, 661, 675, 641, 581, 513, 514, 545, 588, 626, 659, 682, 675, 709, 661, 594, 533, 494, 564, 624, 708}, new int[]{376, 412, 456, 484, 503, 544, 529, 557, 578, 607, 638, 642, 610, 648, 678, 696, 665, 713, 684, 738, 766, 770, 732, 726, 763, 783, 809, 810, 859, 840, 866, 836, 870, 833, 806, 898, 920, 907, 903, 927, 930, 941, 950}, new Tween[]{
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween("")
        }, 0.65f, 14.1f));
        // Third flake and garland pair. Its garland passes 0.4 and 15.1, which again follow from
        // this flake's 0.4 and 15.
        SwayingFlake swayingFlake3 = new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "3.1", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "3.1", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "3.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "3.1", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "3.1", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "3.1", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "3.1", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "3.1", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 1075, 420, 0.4f, 15f);
        this.layers.add(swayingFlake3);
        this.layers.add(new FlakeGroup("", "garland.png", swayingFlake3, new int[]{1227, 1216, 1245, 1217, 1193, 1235, 1257, 1177, 1218, 1268, 1295, 1245, 1197, 1147, 1181, 1251, 1291, 1188, 1144, 1170, 1214, 1261, 1220, 1264, 1314, 1322, 1331, 1284, 1134, 1190, 1230, 1240, 1281, 1325, 1188, 1152, 1106, 1244, 1261, 1090, 1147, 1125, 1171, 1198, 1243, 1275, 1318, 1285}, new int[]{460, 492, 512, 529, 551, 571, 546, 605, 617, 611, 654, 675, 686, 701, 652, 716, 719, 739, 749, 786, 782, 749, 750, 785, 765, 795, 823, 832, 824, 820, 839, 877, 884, 897, 861, 863, 876, 803, 645, 915, 918, 898, 891, 918, 934, 924, 945, 679}, new Tween[]{
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween("")
        }, 0.4f, 15.1f));
        // Fourth pair. Its garland has the longest coordinate list except the fifth, and passes
        // 0.85 and 16.1.
        SwayingFlake swayingFlake4 = new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "3.2", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "3.2", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "3.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "3.2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "3.2", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "3.2", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "3.2", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "3.2", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 1550, 295, 0.85f, 16f);
        this.layers.add(swayingFlake4);
        this.layers.add(new FlakeGroup("", "garland.png", swayingFlake4, new int[]{1692, 1678, 1709, 1685, 1662, 1716, 1696, 1737, 1649, 1662, 1692, 1743, 1707, 1656, 1639, 1697, 1719, 1770, 1744, 1638, 1622, 1672, 1717, 1753, 1794, 1746, 1685, 1643, 1606, 1648, 1713, 1779, 1817, 1798, 1749, 1675, 1618, 1598, 1648, 1715, 1774, 1818, 1850, 1794, 1734, 1679, 1614, 1588, 1578, 1624, 1658, 1695, 1713, 1747, 1807, 1848, 1860, 1825, 1763, 1715, 1653, 1589, 1791, 1867, 1739, 1670}, new int[]{335, 378, 385, 420, 433, 432, 465, 486, 486, 513, 506, 521, 539, 539, 561, 580, 591, 580, 557, 605, 640, 644, 648, 620, 655, 676, 692, 684, 705, 726, 723, 711, 721, 763, 773, 770, 763, 795, 810, 816, 820, 817, 847, 859, 871, 849, 863, 837, 887, 907, 873, 907, 768, 901, 907, 890, 928, 934, 934, 930, 938, 947, 955, 965, 731, 570}, new Tween[]{
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween("")
        }, 0.85f, 16.1f));
        // The fifth flake is added now, but its garland comes only after the snow layer. Because
        // the list is sorted at the end, the order in which layers are added does not decide the
        // order in which they are drawn.
        SwayingFlake swayingFlake5 = new SwayingFlake(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "2", new Transform(0.75686276f, 0.7607843f, 0.8f, 1.0f, -0.12f, 1.008f)),
                new Tween("day.txt", "2", new Transform(0.5882353f, 0.627451f, 0.6666667f, 1.0f, 0.099f, 1.341f)),
                new Tween("day.txt", "2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "2", new Transform(0.8666667f, 0.8509804f, 0.90588236f, 1.0f, 0.019f, 1.0f)),
                new Tween("day.txt", "2", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "2", new Transform(0.62352943f, 0.627451f, 0.6666667f, 1.0f, 0.177f, 1.277f)),
                new Tween("day.txt", "2", new Transform(0.70980394f, 0.7176471f, 0.74509805f, 1.0f, -0.022f, 1.177f)),
                new Tween("day.txt", "2", new Transform(0.5372549f, 0.56078434f, 0.60784316f, 1.0f, -0.103f, 1.008f))
        }, 1), 776, 306, 0.8f, 17.0f);
        this.layers.add(swayingFlake5);
        // The snow layer covers the full scene width from 0, 845. Its last slot uses markedly
        // darker values than the first seven, as the mountains layer's last slot also does.
        this.layers.add(new BaseElement(new EmitterGroup(new Tween[]{
                new Tween("day.txt", "snow", new Transform(0.6431373f, 0.6392157f, 0.654902f, 1.0f, -0.023f, 1.0f)),
                new Tween("day.txt", "snow", new Transform(0.7019608f, 0.7058824f, 0.7294118f, 1.0f, -0.023f, 1.0f)),
                new Tween("day.txt", "snow", new Transform(0.92156863f, 0.90588236f, 0.92156863f, 1.0f, -0.093f, 1.191f)),
                new Tween("day.txt", "snow", new Transform(0.9372549f, 0.91764706f, 0.93333334f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "snow", new Transform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f)),
                new Tween("day.txt", "snow", new Transform(0.7019608f, 0.7058824f, 0.7294118f, 1.0f, 0.117f, 1.23f)),
                new Tween("day.txt", "snow", new Transform(0.7019608f, 0.7058824f, 0.7294118f, 1.0f, -0.028f, 1.1f)),
                new Tween("day.txt", "snow", new Transform(0.27450982f, 0.3137255f, 0.3647059f, 1.0f, 0.063f, 1.329f))
        }, 1), 0, 845, 1.0f, 18.0f));
        // The fifth garland's float arguments are 0.8 and 17.1, taken from swayingFlake5's 0.8 and
        // 17.0. The snow layer added just before it does not change that pairing.
        this.layers.add(new FlakeGroup("", "garland.png", swayingFlake5, new int[]{1040, 841, 971, 858, 966, 1018, 900, 964, 883, 961, 946, 919, 1064, 1029, 923, 962, 934, 818, 887, 850, 869, 936, 879, 986, 1008, 908, 867, 949, 997, 919, 986, 881, 950, 921, 927, 942, 901, 937, 879, 937, 916, 968, 948, 917, 863, 983, 1078, 1028, 1058, 1013, 970, 884, 934, 841, 804, 883, 1034, 966, 831, 819, 1038, 988, 923, 869, 846, 966, 1007, 912, 843, 904, 1014, 946, 869, 988, 897}, new int[]{849, 896, 750, 848, 839, 790, 709, 601, 561, 500, 318, 399, 869, 901, 905, 786, 818, 817, 812, 786, 676, 698, 750, 654, 710, 632, 615, 576, 599, 569, 526, 510, 445, 476, 338, 369, 435, 470, 481, 419, 502, 555, 525, 596, 584, 890, 904, 875, 843, 830, 857, 900, 878, 872, 843, 839, 805, 815, 807, 780, 772, 767, 777, 768, 739, 717, 733, 730, 700, 672, 672, 649, 642, 619, 540}, new Tween[]{
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween(""),
                new Tween("")
        }, 0.8f, 17.1f));
        // The last float here, 200.0, is far above every other layer's last argument in this
        // constructor, and the file is loaded by plain name with an empty first string.
        this.layers.add(new FlakeSprinkle(new SingleEmitter("", "unlicensed.png"), 827, 0, 1f, 200.0f));
        // The particle trail is the only element that receives the AssetLoader at construction. It
        // is stored in a field and also added to the list, so both references point to one object.
        this.snowflakes = new ParticleTrail("common.txt", "snowflake", asl, 100);
        this.layers.add(this.snowflakes);
        // The comparator receives this scene while the constructor is still running. At that point
        // font, layers and snowflakes are already assigned, and the two textures exist from the
        // field initialisers.
        this.layers.sort(new SpriteDepthComparator(this));
        // loadAll gets the list after the sort, so it sees the same element order that render
        // uses. Any element added after this call would not be passed to loadAll.
        asl.loadAll(this.layers);
    }

    /**
     * Draws the elements in list order, which is the sorted order fixed in the constructor, so the
     * comparator alone decides which element is painted after which.
     */
    public final void render(DrawBatch spriteBatch) {
        for (Element element : this.layers) {
            element.draw(spriteBatch);
        }
    }

    /**
     * Frees the textures and the font that this scene made for itself; the scene is not drawn after.
     */
    public final void dispose() {
        this.logoTexture.dispose();
        this.loadingTexture.dispose();
        this.font.dispose();
    }

    /**
     * progress drives both the background tint and the printed percentage, with 1.0 printing
     * "100%". Math.round on a float rounds halves up, so 0.995 becomes 99.5 and then "100%".
     */
    public final void renderLoading(DrawBatch spriteBatch, float progress) {
        // One tone value is used for red, green and blue, so the background is only darkened or
        // brightened and never shifted in hue, while alpha stays 1.
        float tone = Utils.lerp(0.3f, 1.0f, progress);
        spriteBatch.setColor(tone, tone, tone, 1.0f);
        // The background is centred horizontally on the viewport at worldWidth by worldHeight. For
        // example, a viewport 1080 wide and a world 1920 wide give x = 540 - 960 = -420, so the
        // image hangs equally past both edges.
        spriteBatch.draw(this.loadingTexture, (Settings.viewportWidth / 2) - (Settings.worldWidth / 2), 0.0f, Settings.worldWidth, Settings.worldHeight);
        // The color is reset to opaque white before the logo and the text, so the tint applied to
        // the background does not carry over to them.
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The logo is placed by taking half of logoTexture.getWidth() from the viewport middle.
        // Vertically it sits at 60% of the viewport height, less half of logoTexture.getHeight().
        spriteBatch.draw(this.logoTexture, (Settings.viewportWidth / 2) - (this.logoTexture.getWidth() / 2), (Settings.viewportHeight * 0.6f) - (this.logoTexture.getHeight() / 2));
        // Progress is shown as a whole rounded percent; for example, 0.456 becomes "46%". The text
        // starts twice font.getSpaceXadvance() left of the middle. It sits 20 units plus font.getLineHeight() below the
        // logo's y value.
        this.font.draw(spriteBatch, Math.round(progress * 100.0f) + "%", (Settings.viewportWidth / 2) - (this.font.getSpaceXadvance() * 2.0f), ((Settings.viewportHeight * 0.6f) - (this.logoTexture.getHeight() / 2)) - this.font.getLineHeight() - 20.0f);
    }

    /**
     * Every element runs checkVisible before any element runs layout. Merging the two loops into
     * one would let an element lay out before the elements after it had been checked.
     */
    public final void updateLayers(ElementData ed, SkyState skyState) {
        for (Element element : this.layers) {
            element.checkVisible(ed, skyState);
        }
        for (Element element : this.layers) {
            element.layout(ed, skyState);
        }
    }
}
