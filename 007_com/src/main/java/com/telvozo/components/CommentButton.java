/*
 * Builds a transparent, white-bordered button whose text is the given comment's text, keeping the
 * CommentInfo so a handler can read it back.
 */
package com.telvozo.components;

import fr.brivevio.dorreria.dao.entities.CommentInfo;

import javafx.scene.control.Button;

public class CommentButton extends Button {
	
	private String style = "-fx-text-fill: #FFFFFF; -fx-background-color: transparent;  -fx-border-color: #FFF;";
	private CommentInfo comment;

	public CommentButton(CommentInfo comment, double width, double height){
		
		this.comment = comment;
		this.setText(this.comment.getComment());
		this.setPrefHeight(height);
		this.setPrefWidth(width);
		this.setStyle(style);
		
	}
	
	public CommentInfo getComment() {
		return comment;
	}

	/**
	 * Swapping the comment does not change the button text set in the constructor.
	 */
	public void setComment(CommentInfo comment) {
		this.comment = comment;
	}
	
}
