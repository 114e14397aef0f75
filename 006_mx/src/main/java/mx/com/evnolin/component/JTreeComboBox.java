/*
 * Flattens a tree into a combo box list and draws each entry like a tree row. setModel walks the
 * nodes in preorder, leaves out the root, and swaps in a plain combo model. updateUI wraps the
 * look-and-feel's list renderer. In the dropdown, entries are indented by depth and use tree
 * icons. The closed box shows the selected node's path.
 */
package mx.com.evnolin.component;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;

public class JTreeComboBox extends JComboBox<DefaultMutableTreeNode> {

	/**
	 * The root must be a DefaultMutableTreeNode, or the cast fails. Preorder puts each parent just
	 * before its children, so the list follows the tree's top-down order.
	 */
	public void setModel(TreeModel model) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultComboBoxModel<DefaultMutableTreeNode> m = new DefaultComboBoxModel<>();
		List data = Collections.list(root.preorderEnumeration());
		for (Object o : data) {
			if (o instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) o;
				if (!dmt.isRoot()) {
					m.addElement(dmt);
				}
			}
		}
		// This is the inherited ComboBoxModel overload, so it replaces the current model.
		setModel(m);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// A throwaway JTree supplies the look-and-feel's tree renderer. It is rebuilt on every
		// updateUI, so the rows follow look-and-feel changes.
		JTree dummyTree = new JTree();
		final TreeCellRenderer renderer = dummyTree.getCellRenderer();
		final ListCellRenderer<? super DefaultMutableTreeNode> r = getRenderer();
		setRenderer(new ListCellRenderer<DefaultMutableTreeNode>() {
			@Override
			public Component getListCellRendererComponent(JList<? extends DefaultMutableTreeNode> list,
					DefaultMutableTreeNode value, int index, boolean isSelected, boolean cellHasFocus) {
				Component c = r.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value == null) {
					return c;
				}
				// Index -1 means the closed box. Labels skip the root, so a path root > A > B
				// shows "A / B". The cast assumes the wrapped renderer returns a JLabel.
				if (index < 0) {// set selected item text
					List<String> labels = new ArrayList<>();
					for (TreeNode tn : value.getPath()) {
						if (tn instanceof DefaultMutableTreeNode) {
							DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) tn;
							if (!dmt.isRoot()) {
								labels.add(dmt.getUserObject() + "");
							}
						}
					}
					String txt = StringUtils.join(labels.toArray(), " / ");
					((JLabel) c).setText(txt);
					return c;
				}
				boolean leaf = value.isLeaf();
				JLabel l = (JLabel) renderer.getTreeCellRendererComponent(dummyTree, value, isSelected, true, leaf, index,
						false);
				// The indent is 16 px per level below level 1. Level 1 gets 0 and level 3 gets 32,
				// and Math.max keeps a level-0 node at 0.
				int indent = Math.max(0, value.getLevel() - 1) * 16;
				l.setBorder(BorderFactory.createEmptyBorder(1, indent + 1, 1, 1));
				return l;
			}
		});
	}
}
