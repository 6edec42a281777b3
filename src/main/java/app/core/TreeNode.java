/*
 * Node of a bounding-box tree holding a box, shape data, parent and child links, a height and
 * fixed flags.
 */
package app.core;

public final class TreeNode
{
    public final BoundingBox aabb;
    protected final int nodeFlags;

    public ShapeProxy userData;

    protected TreeNode parent;

    protected TreeNode child1;
    protected TreeNode child2;

    protected int height;

    protected TreeNode( int nodeFlags )
    {
        aabb = new BoundingBox();
        this.nodeFlags = nodeFlags;
    }

    /**
     * Only child1 is tested, so child2 is ignored.
     */
    public final boolean isLeaf()
    {
        return this.child1 == null;
    }
}
