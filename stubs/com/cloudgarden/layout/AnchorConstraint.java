/*
 * Stand-in for the CloudGarden layout library, which no registry serves: only the members that
 * gui.LoginDlg calls. Holds the four edges of a component in thousandths of its container.
 */
package com.cloudgarden.layout;

public class AnchorConstraint {
	public int top;
	public int right;
	public int bottom;
	public int left;

	/**
	 * Edges in thousandths of the container; the four anchor types are taken as relative, the
	 * only kind LoginDlg passes.
	 */
	public AnchorConstraint(int top, int right, int bottom, int left, int topType,
			int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}
}
