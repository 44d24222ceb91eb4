// Stand-in for a sampler (outside code).
package sampling

class Sampler
