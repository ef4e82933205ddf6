import java.util.Arrays;
import java.util.Vector;

class PositionedModel {
    private String name; // we include this so that we can tell what a
    // polygon belongs to if we're iterating through them

    public Model3DMatrix model3DMatrix; // if null, there's nothing here

    public Matrix4f rotation;

    // vertices -> studio coordinates
    // vertices (after rotation) -> pos model space
    // pos model space + translation vecs -> studio coordinates

    public double x; // position of the model within the simulation
    public double y;

    public double z;

    public Polygon intersectedPolygon; // the colliding polygon found by the
    // last successful intersection test

    public PositionedModel(String name, Model3DMatrix model3DMatrix,
            Matrix4f rotation, double x, double y, double z) {
        if (name == null) {
            // A null name is replaced with a random number of up to nine digits, so that polygons
            // can still be traced to their model. The other constructor does not do this and keeps
            // null.
            name = "" + (int) (Math.random() * 1000000000);
        }

        this.name = name;
        this.model3DMatrix = model3DMatrix;
        this.rotation = rotation;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public PositionedModel(String name, Model3DMatrix model3DMatrix) {
        this.name = name;
        this.model3DMatrix = model3DMatrix;
        rotation = new Matrix4f(); // i think that this implicitly means no
        // rotation at all
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }

    public String name() {
        return name;
    }

    static final class CollisionScratch {
        // these are for use when detecting collisions
        ColourlessPolygon[] polygonCollisionDetectionBufferA = PositionedModel.newBuffer(512, null);

        ColourlessPolygon[] polygonCollisionDetectionBufferB = PositionedModel.newBuffer(512, null);

        float xMax, xMin;

        float yMax, yMin;

        float zMax, zMin;

        int numberOfCopiedPolygons;
    }

    /**
     * Each thread gets its own CollisionScratch, so concurrent intersectsWith calls never share
     * the polygon buffers or the min/max fields they fill in.
     */
    private static final ThreadLocal SCRATCH = new ThreadLocal() {
        protected Object initialValue() {
            return new CollisionScratch();
        }
    };

    /**
     * Two models intersect if one of the polygons in one model intersects with
     * one of the polygons in the other. this method just returns True if there
     * is any intersection, so that we don't have to do more work that is
     * necessary
     */
    public boolean intersectsWith(PositionedModel positionedModel) {
        // Testing a model against itself, or against a model with no matrix, always reports no
        // intersection.
        if (positionedModel != this && positionedModel.model3DMatrix != null
                && model3DMatrix != null) {
            // first thing to do: we consider the bounding sphere of one of the
            // models
            // if the distance between the model centers is greater than the sum
            // of the
            // maximum distances from vertex to center, then we won't have an
            // intersection
            // and we can exit with the return parameter set to false
            //
            // this is cheap compared with the next step, where we need to copy
            // all of the vertex co-ords from the model

            float distOfUpex1 = model3DMatrix.maximumDistanceOfVertexToCenterWhenModelLoaded();
            float distOfUpex2 = positionedModel.model3DMatrix.maximumDistanceOfVertexToCenterWhenModelLoaded();
            // The centre distance is compared with the sum of both radii, each taken when its
            // model was loaded, so two models farther apart than that can never touch. For
            // example, centres 10 apart with radii 3 and 4 give 10 > 7, which returns false
            // without copying any vertices.
            if ((float) Math.sqrt((x - positionedModel.x) * (x - positionedModel.x)
                    + (y - positionedModel.y) * (y - positionedModel.y)
                    + (z - positionedModel.z) * (z - positionedModel.z)) > distOfUpex1
                    + distOfUpex2) {
                return false;
            }

            // now that we've determined that the outer radius contains both of
            // the models,
            // we need to consider if any of the inner polygons intersect

            CollisionScratch scratch = (CollisionScratch) SCRATCH.get();

            // move all of the polygon vertices in positioned model 1 into the
            // studio space. while we're at it, store the smallest and largest
            // x, y and z's
            // so that we can try to discard pairs of polygons that can't
            // possibly intersect
            projectPolygonsToStudioSpace(scratch, 1, this);
            // These bounds and the count must be copied out now, because the second
            // projectPolygonsToStudioSpace call resets and overwrites the same scratch fields.
            float x1m = scratch.xMax;
            float x1n = scratch.xMin;
            float y1m = scratch.yMax;
            float y1n = scratch.yMin;
            float z1m = scratch.zMax;
            float z1n = scratch.zMin;
            // This count sits in a float but holds a whole polygon count, and it is only compared
            // against int loop indices.
            float numPoly1 = scratch.numberOfCopiedPolygons;

            // move all of the polygon vertices in positioned model 2 into the
            // studio space. while we're at it, store the smallest and largest
            // x, y and z's
            // so that we can try to discard pairs of polygons that can't
            // possibly intersect
            projectPolygonsToStudioSpace(scratch, 2, positionedModel);
            float x2m = scratch.xMax;
            float x2n = scratch.xMin;
            float y2m = scratch.yMax;
            float y2n = scratch.yMin;
            float z2m = scratch.zMax;
            float z2n = scratch.zMin;
            float numPoly2 = scratch.numberOfCopiedPolygons;

            // if the extreme points don't intersect one another, we don't need
            // to
            // do any more testing
            if (x1m < x2n || x1n > x2m || y1m < y2n || y1n > y2m || z1m < z2n
                    || z1n > z2m) {
                return false;
            }

            // loop through the polygons in the first and second sets of
            // polygons,
            // testing each pair of polys for a collision
            for (int p1 = 0; p1 < numPoly1; p1++) {
                ColourlessPolygon poly1 = (ColourlessPolygon) scratch.polygonCollisionDetectionBufferA[p1];
                for (int p2 = 0; p2 < numPoly2; p2++) {
                    ColourlessPolygon poly2 = (ColourlessPolygon) scratch.polygonCollisionDetectionBufferB[p2];

                    // now do the polygon to polygon collision testing

                    // add the points into the form that the intersection
                    // function
                    // likes to work with
                    float[] aPoint1T = new float[3];
                    float[] aPoint2T = new float[3];
                    float[] aPoint3T = new float[3];
                    float[] bPoint1T = new float[3];
                    float[] bPoint2T = new float[3];
                    float[] bPoint3T = new float[3];
                    aPoint1T[0] = poly1.v1.x;
                    aPoint1T[1] = poly1.v1.y;
                    aPoint1T[2] = poly1.v1.z;
                    aPoint2T[0] = poly1.v2.x;
                    aPoint2T[1] = poly1.v2.y;
                    aPoint2T[2] = poly1.v2.z;
                    aPoint3T[0] = poly1.v3.x;
                    aPoint3T[1] = poly1.v3.y;
                    aPoint3T[2] = poly1.v3.z;
                    bPoint1T[0] = poly2.v1.x;
                    bPoint1T[1] = poly2.v1.y;
                    bPoint1T[2] = poly2.v1.z;
                    bPoint2T[0] = poly2.v2.x;
                    bPoint2T[1] = poly2.v2.y;
                    bPoint2T[2] = poly2.v2.z;
                    bPoint3T[0] = poly2.v3.x;
                    bPoint3T[1] = poly2.v3.y;
                    bPoint3T[2] = poly2.v3.z;

                    // check for intersection
                    if (PolygonIntersection.tri_tri_intersect(aPoint1T,
                            aPoint2T, aPoint3T, bPoint1T, bPoint2T, bPoint3T) == 1) {
                        // Both models record the colliding triangle as a new Polygon in opaque
                        // white, on copies of the scratch buffers' vertexes, which the next
                        // collision test on this thread overwrites.
                        intersectedPolygon = new Polygon(new Vertex(poly1.v1), new Vertex(poly1.v2),
                                new Vertex(poly1.v3), new JCColor(0xFF, 0xFF, 0xFF, 0xFF));
                        positionedModel.intersectedPolygon = new Polygon(
                                new Vertex(poly2.v1), new Vertex(poly2.v2), new Vertex(poly2.v3), new JCColor(0xFF,
                                        0xFF, 0xFF, 0xFF));
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Slots copied from source keep their polygons, and every new slot from source.length up to
     * targetSize gets a fresh zeroed ColourlessPolygon, so no slot is ever null when it is read.
     * targetSize must be at least source.length.
     */
    private static ColourlessPolygon[] newBuffer(int targetSize,
            ColourlessPolygon[] source) {
        int startIndex = (source == null) ? 0 : source.length;
        ColourlessPolygon[] out = (source == null) ? new ColourlessPolygon[targetSize]
                : (ColourlessPolygon[]) Arrays.copyOf(source, targetSize);
        for (int i = startIndex; i < targetSize; i++) {
            out[i] = new ColourlessPolygon(new Vertex(0f, 0f, 0f), new Vertex(
                    0f, 0f, 0f), new Vertex(0f, 0f, 0f));
        }
        return out;
    }

    /**
     * 1 if buffer A is to be used, 2 if buffer B is to be used
     */
    private void projectPolygonsToStudioSpace(CollisionScratch scratch,
            int bufferIndex, PositionedModel positionedModel) {
        final Model3DMatrix model3DMatrix = positionedModel.model3DMatrix;

        // this iterator returns each polygon group in the model_3D matrix
        // these in turn know about all of the polygons that they contain, so
        // that we can iterate through those as well
        PolygonIterator iterator = new PolygonIterator(model3DMatrix,
                PolygonIterator.ALL_POLYGON_GROUPS);
        // The count and the bounds are reset on every call. The sentinels of plus and minus 1E20
        // make the first vertex seen replace them.
        scratch.numberOfCopiedPolygons = 0;
        scratch.xMax = -1E20F;
        scratch.xMin = 1E20F;
        scratch.yMax = -1E20F;
        scratch.yMin = 1E20F;
        scratch.zMax = -1E20F;
        scratch.zMin = 1E20F;
        PolygonGroup sourcePolygonGroup;
        while ((sourcePolygonGroup = iterator.nextPolygonGroup()) != null) {
            // only the "ghost" groups take part in collision detection
            if (StringTools.findIgnoreCase(sourcePolygonGroup.name, "ghost") == -1) {
                continue;
            }
            // we collect the direct representation and all of the transposed
            // representations. this loop runs once for the direct
            // representation and once for each transposed representation
            for (int representationIndex = -1; representationIndex < sourcePolygonGroup.transposedRepresentations
                    .size(); representationIndex++) {
                PolygonGroupRepresentation representation = null;
                Matrix4f poly2ModelFrameMatrix = new Matrix4f(); // work this
                                                                 // out based
                // on which
                // representation we're transposing
                if (representationIndex == -1) {
                    // direct representation
                    representation = sourcePolygonGroup.directRepresentation;
                } else {
                    // transposed representation
                    representation = (PolygonGroupRepresentation) sourcePolygonGroup.transposedRepresentations
                            .elementAt(representationIndex);
                    poly2ModelFrameMatrix.set(representation.transformationMatrix);
                }

                // Apply the models rotation before translating it to the models
                // position.
                poly2ModelFrameMatrix.preMultiply(positionedModel.rotation);
                poly2ModelFrameMatrix
                        .preMultiply(Matrix4f.translationMatrix((float) positionedModel.x,
                                (float) positionedModel.y,
                                (float) positionedModel.z));

                // copy each polygon into the buffer and transform it into
                // studio space
                for (int pIndex = 0; pIndex < sourcePolygonGroup.polygons.size(); pIndex++) {
                    ColourlessPolygon targetPolygon;
                    Polygon sourcePolygon = (Polygon) sourcePolygonGroup.polygons.elementAt(pIndex);
                    if (bufferIndex == 1) {
                        // The buffer grows by half plus 16 before it could overflow. For example,
                        // 512 becomes 512*3/2+16 = 784. Existing slots are kept, so polygons
                        // already copied survive the growth.
                        if (scratch.polygonCollisionDetectionBufferA.length <= scratch.numberOfCopiedPolygons) {
                            scratch.polygonCollisionDetectionBufferA = newBuffer(
                                    scratch.polygonCollisionDetectionBufferA.length * 3 / 2 + 16,
                                    scratch.polygonCollisionDetectionBufferA);
                        }
                    } else {
                        if (scratch.polygonCollisionDetectionBufferB.length <= scratch.numberOfCopiedPolygons) {
                            scratch.polygonCollisionDetectionBufferB = newBuffer(
                                    scratch.polygonCollisionDetectionBufferB.length * 3 / 2 + 16,
                                    scratch.polygonCollisionDetectionBufferB);
                        }
                    }
                    if (bufferIndex == 1) {
                        // The slot's own vertices are overwritten, so no objects are allocated per
                        // polygon once the buffer is large enough.
                        targetPolygon = (ColourlessPolygon) scratch.polygonCollisionDetectionBufferA[scratch.numberOfCopiedPolygons++];
                    } else {
                        targetPolygon = (ColourlessPolygon) scratch.polygonCollisionDetectionBufferB[scratch.numberOfCopiedPolygons++];
                    }

                    // copy the polyon from the source (the model matrix) into
                    // our local buffer
                    targetPolygon.v1.x = sourcePolygon.v1.x;
                    targetPolygon.v1.y = sourcePolygon.v1.y;
                    targetPolygon.v1.z = sourcePolygon.v1.z;
                    targetPolygon.v2.x = sourcePolygon.v2.x;
                    targetPolygon.v2.y = sourcePolygon.v2.y;
                    targetPolygon.v2.z = sourcePolygon.v2.z;
                    targetPolygon.v3.x = sourcePolygon.v3.x;
                    targetPolygon.v3.y = sourcePolygon.v3.y;
                    targetPolygon.v3.z = sourcePolygon.v3.z;

                    // transform this polygon into studio space
                    targetPolygon.v1.transform(poly2ModelFrameMatrix);
                    targetPolygon.v2.transform(poly2ModelFrameMatrix);
                    targetPolygon.v3.transform(poly2ModelFrameMatrix);

                    // update the largest and smallest x, y and z values so
                    // that we can do fast calculation for things that probably
                    // won't be intersecting
                    // we do this part for this model and also the positioned
                    // model
                    if (targetPolygon.v1.x > scratch.xMax) {
                        scratch.xMax = targetPolygon.v1.x;
                    }
                    if (targetPolygon.v1.y > scratch.yMax) {
                        scratch.yMax = targetPolygon.v1.y;
                    }
                    if (targetPolygon.v1.z > scratch.zMax) {
                        scratch.zMax = targetPolygon.v1.z;
                    }
                    if (targetPolygon.v1.x < scratch.xMin) {
                        scratch.xMin = targetPolygon.v1.x;
                    }
                    if (targetPolygon.v1.y < scratch.yMin) {
                        scratch.yMin = targetPolygon.v1.y;
                    }
                    if (targetPolygon.v1.z < scratch.zMin) {
                        scratch.zMin = targetPolygon.v1.z;
                    }
                    if (targetPolygon.v2.x > scratch.xMax) {
                        scratch.xMax = targetPolygon.v2.x;
                    }
                    if (targetPolygon.v2.y > scratch.yMax) {
                        scratch.yMax = targetPolygon.v2.y;
                    }
                    if (targetPolygon.v2.z > scratch.zMax) {
                        scratch.zMax = targetPolygon.v2.z;
                    }
                    if (targetPolygon.v2.x < scratch.xMin) {
                        scratch.xMin = targetPolygon.v2.x;
                    }
                    if (targetPolygon.v2.y < scratch.yMin) {
                        scratch.yMin = targetPolygon.v2.y;
                    }
                    if (targetPolygon.v2.z < scratch.zMin) {
                        scratch.zMin = targetPolygon.v2.z;
                    }
                    if (targetPolygon.v3.x > scratch.xMax) {
                        scratch.xMax = targetPolygon.v3.x;
                    }
                    if (targetPolygon.v3.y > scratch.yMax) {
                        scratch.yMax = targetPolygon.v3.y;
                    }
                    if (targetPolygon.v3.z > scratch.zMax) {
                        scratch.zMax = targetPolygon.v3.z;
                    }
                    if (targetPolygon.v3.x < scratch.xMin) {
                        scratch.xMin = targetPolygon.v3.x;
                    }
                    if (targetPolygon.v3.y < scratch.yMin) {
                        scratch.yMin = targetPolygon.v3.y;
                    }
                    if (targetPolygon.v3.z < scratch.zMin) {
                        scratch.zMin = targetPolygon.v3.z;
                    }
                }
            }
        }
    }

    /**
     * take a collection of polygons and create a Position Model out of it,
     * holding them in a single "ghost" polygon group
     */
    public static PositionedModel createPositionedModelFromGroupOfPolygons(
            String name, Vector polygons) {
        // the idea here is that we want to create a model
        // which is centred on the polygons' centre point, with no rotation,
        // and contains the polygons passed in by the user.
        name = name + Math.random();
        Model3DMatrix model3DMatrix = new Model3DMatrix();
        model3DMatrix.name = name;
        PolygonGroup group = new PolygonGroup("ghost", model3DMatrix.rootFolder, true,
                "Direct Representation", true);
        model3DMatrix.rootFolder.polygonGroups.add(group);
        // this guy just created a polygon group called 'ghost' and added it to
        // the
        // end of the array of poly groups in this model

        // then we add the polygons to the poly group and that's all folks!
        // well, we also calculate the x, y and z coords for the centre point
        float sumXs = 0, sumYs = 0, sumZs = 0;
        for (int i = 0; i < polygons.size(); i++) {
            Polygon poly = (Polygon) polygons.elementAt(i);
            sumXs += poly.v1.x + poly.v2.x + poly.v3.x;
            sumYs += poly.v1.y + poly.v2.y + poly.v3.y;
            sumZs += poly.v1.z + poly.v2.z + poly.v3.z;
        }
        // The centre is the mean of all vertices, counting a vertex shared by several polygons
        // once per polygon. An empty vector gives 0/0, so the centre becomes NaN.
        float centerX = sumXs / (polygons.size() * 3);
        float centerY = sumYs / (polygons.size() * 3);
        float centerZ = sumZs / (polygons.size() * 3);
        for (int i = 0; i < polygons.size(); i++) {
            Polygon poly = (Polygon) polygons.elementAt(i);
            // translate the polygon so that the center is at the origin
            poly.v1.x -= centerX;
            poly.v2.x -= centerX;
            poly.v3.x -= centerX;
            poly.v1.y -= centerY;
            poly.v2.y -= centerY;
            poly.v3.y -= centerY;
            poly.v1.z -= centerZ;
            poly.v2.z -= centerZ;
            poly.v3.z -= centerZ;
            // and now add the polygon to the group
            model3DMatrix.addPolygon(group, poly, 0);
            // This block is empty, so the check has no effect.
            if (name.equals("sensor")) {
            }
        }
        // and now let's create a PositionedModel and pass that back
        return new PositionedModel(name, model3DMatrix, new Matrix4f(), centerX, centerY, centerZ);
    }
}
