package com.ixteren.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;

public class BarcodeRenderer  extends JRAbstractSvgRenderer {

  private IRenderer renderer;

  public BarcodeRenderer(IRenderer renderer) {
    this.renderer = renderer;
  }

  public void render(Graphics2D grx, Rectangle2D rectangle) {
    try {
      renderer.draw(grx, rectangle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
