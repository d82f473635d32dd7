package com.taltelor.ma.notas;

import android.graphics.Color;

/**
 * Holds one text's position, content, colour, size and angle. Nothing here draws it.
 */
public class Texto {
	// Variables globales propias de la clase.
	
	private float x,y;  // Las coord.x,y donde tendrá el texto su posición inicial
	
	private String texto; // Será el string con el texto a mostrar
	
	private double angulo;
	
	private int color;
	    
	private float tamanyo;  // Será el tamaño del caracter	    
	
	// Para instanciar un objeto Texto con estos valores iniciales
	public Texto(float x,float y,String t, int p){
	        this.x = x;
	        this.y = y;
	        this.texto = t;
	        this.color = p;
	        // New texts start at size 40 and angle 0. p is a packed colour int.
	        this.tamanyo = 40;
	        this.angulo = 0;
	}
	// Para obtener los valores de las variables    
	public float getX(){
	        return x;
	}
	
	public float getY(){
	        return y;
	}
	    
	public int getColor(){
	    return color;
	}	
	
	public String getTexto(){
	        return texto;
	}
	    
	public float getTamanyo(){
	        return tamanyo;
	}
	
	public double getAngulo(){
        return angulo;
	}
	   
	// Para poner nuevos valores a algunas variables
	public void setColor(String c){
        // parseColor takes "#RRGGBB", "#AARRGGBB" or a colour name. Anything else throws
        // IllegalArgumentException and leaves color unchanged.
        color = Color.parseColor(c);
	}

	public void setTamanyo(float t){
	        tamanyo=t;
	}
	
	public void setText(String t){
        texto=t;
	}	
	
	public void setAngulo(double a){
        angulo=a;
	}
	
	public void setPosition(float x, float y){
		this.x=x;
		this.y=y;
	}

}
