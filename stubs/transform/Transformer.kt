// Stand-in for a transformer type (outside code).
package transform

interface Transformer
