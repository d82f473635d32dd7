package com.taltelor.ma.notas;

/**
 * The last four methods match View's, so View subclasses satisfy them without overriding.
 */
public interface ObjetoEditorAcciones {
	
	/**
	 * Devuelve el tipo de objeto
	 * 1-Imagen
	 * 2-Texto
	 */
	public int getTipoObjeto();
	
	public int getIdentificador();

	public void rotar(double ang);
	
	public double getAngulo();
	
	public int getHeight();
	
	public int getWidth();
	
	public float getX();
	
	public float getY();
	
}
