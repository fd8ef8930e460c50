/*
 * Stand-in for the CloudGarden layout library, which no registry serves: only the members that
 * gui.LoginDlg calls. Places each component by its AnchorConstraint, in thousandths of the
 * container's inner size.
 */
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class AnchorLayout implements LayoutManager2 {
	private Map constraints = new HashMap();

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right;
		int h = parent.getHeight() - in.top - in.bottom;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			AnchorConstraint c = (AnchorConstraint) constraints.get(comps[i]);
			if (c == null)
				continue;
			int x = in.left + c.left * w / 1000;
			int y = in.top + c.top * h / 1000;
			comps[i].setBounds(x, y, in.left + c.right * w / 1000 - x, in.top + c.bottom * h / 1000 - y);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
